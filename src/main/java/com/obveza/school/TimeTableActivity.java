/*
 * Shows the signed-in user's timetable documents in a WebView, with a radio group choosing among
 * the general, exam and holiday categories. A selection calls getDocLinks, which fetches that
 * user's document list for the category; on success the list is kept in mTimeTableArray and the
 * loader for the currently checked button opens each matching entry through an embedded online
 * viewer page. isApiCalling is shared state that blocks a new fetch while one is outstanding, and
 * ProgressWebViewClient ties the progress indicator to page loads.
 */
package com.obveza.school;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obveza.school.util.NetworkUtils;
import com.obveza.school.util.ToastUtil;
import com.obveza.school.util.loginuserdata.LoginUserPreference;

import cz.msebera.android.httpclient.Header;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTableActivity extends CommonBaseActivity implements RadioGroup.OnCheckedChangeListener {
  @BindView(R.id.webView)
  WebView mWebView;

  @BindView(R.id.photos_view)
  RadioGroup radioGroup;

  @BindView(R.id.no_records)
  LinearLayout no_records_layout;

  @BindView(R.id.time_layout)
  RelativeLayout timeTableLayout;

  @BindView(R.id.timeBtn)
  RadioButton timeBtn;

  /**
   * Set at the start of each request and cleared in both the success and failure callbacks; while
   * true, a category change switches the layout but starts no fetch.
   */
  private boolean isApiCalling = false;
  /**
   * Replaced only by a non-empty response, so after an empty reply it still holds the previous
   * list.
   */
  private JSONArray mTimeTableArray = new JSONArray();


  @Override
  public int setView() {
    return R.layout.activity_time_table;
  }

  @Override
  public void handleIntent() {
    Fabric.with(this, new Crashlytics());

  }

  @Override
  public void initViews() {
    resetWebView();
    // Registering the listener does not fire for the button already checked in the layout, so the
    // first general fetch below is made explicitly.
    radioGroup.setOnCheckedChangeListener(this::onCheckedChanged);
    mWebView.getSettings().setBuiltInZoomControls(true);
    if (timeBtn.isChecked()) {
      no_records_layout.setVisibility(View.GONE);
      timeTableLayout.setVisibility(View.VISIBLE);
      if (!isApiCalling) {
        getDocLinks("general");
      }
    }
  }

  private void resetWebView() {

      // These settings and the client are applied before any load, so the first document already
      // opens with them.
      mWebView.getSettings().setAllowFileAccess( true );
    mWebView.getSettings().setJavaScriptEnabled( true );
     mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

    mWebView.setWebViewClient(new ProgressWebViewClient());
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Each case shows the timetable layout before fetching, so the layout changes even when a
    // fetch is already running and the new category is not requested.
    switch (checkedId) {
      case R.id.timeBtn:
        no_records_layout.setVisibility(View.GONE);
        timeTableLayout.setVisibility(View.VISIBLE);
        if (!isApiCalling) {
          getDocLinks("general");
        }
        break;
      case R.id.timeExamBtn:
        no_records_layout.setVisibility(View.GONE);
        timeTableLayout.setVisibility(View.VISIBLE);
        if (!isApiCalling) {
          getDocLinks("exam");
        }
        break;
      case R.id.holidayBtn:
        no_records_layout.setVisibility(View.GONE);
        timeTableLayout.setVisibility(View.VISIBLE);
        if (!isApiCalling) {
          getDocLinks("holiday");
        }
        break;
    }
  }

  private void getDocLinks(String category) {
    isApiCalling = true;
    showProgress();
    AsyncHttpClient client = new AsyncHttpClient();
    // The path is base + view_timetable_pdf/ + user id + / + category, e.g. user 42 and exam give
    // .../view_timetable_pdf/42/exam.
    String apiname = "http://schoolportal.example/demo_school/ws_api_v2/" + "view_timetable_pdf/"
            + LoginUserPreference.getInstance(TimeTableActivity.this).getUserId() + "/" + category;
      client.get(apiname, null, new AsyncHttpResponseHandler() {


      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        isApiCalling = false;
        hideProgress();
        try {
          String response = new String(responseBody);
          // The body must be a JSON array; an object or a non-JSON body throws and shows the error
          // toast instead.
          JSONArray jsonArray = new JSONArray(response);
          if (jsonArray.length() > 0) {
            mTimeTableArray = jsonArray;
            // The loader is chosen by the button checked when the reply arrives, not by the
            // requested category, and each loader keeps only entries whose category matches its
            // own.
            if (radioGroup.getCheckedRadioButtonId() == R.id.timeBtn) {
              loadGeneralTimeTable();
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.timeExamBtn) {
              loadExamTimeTable();
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.holidayBtn) {
              loadHolidays();
            }
          } else {
            ToastUtil.getInstance().showToast(TimeTableActivity.this, "No Files Added..!");
              // An empty list blanks the page: clearView before API 18, loading about:blank from
              // then on.
              if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                  mWebView.clearView();
              } else {
                  mWebView.loadUrl("about:blank");
              }
          }
        } catch (Exception e) {
          ToastUtil.getInstance().showToast(TimeTableActivity.this, "SomeThing Error..!");
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Failure only resets the flag and the progress; the WebView keeps what it last showed and
        // no message appears.
        isApiCalling = false;
        hideProgress();
      }
    });
  }

  private void loadExamTimeTable() {
    if (mTimeTableArray != null) {
      // Each matching entry calls loadUrl in turn, so with several exam entries the last one is
      // the document left on screen.
      for (int i = 0; i < mTimeTableArray.length(); i++) {
        JSONObject object = mTimeTableArray.optJSONObject(i);
        if (object != null) {
          if (object.optString("category").equalsIgnoreCase("exam")) {
            String doc_path = object.optString("doc_link");
            // Removing the API suffix and then the host from the base URL leaves just the site
            // folder, e.g. host/site/ws_api_v2/ becomes site, and the PDF URL becomes
            // host/site/uploads/site/ followed by doc_link.
            String foldername = "http://schoolportal.example/demo_school/ws_api_v2/".replace("/ws_api_v2/", "")
                .replace("http://schoolportal.example/", "");
            String pdfurl = "http://schoolportal.example/demo_school/ws_api_v2/".replace("ws_api_v2/", "") + "uploads/" + foldername +
                "/" + doc_path;
            if (!NetworkUtils.isNetworkConnected(TimeTableActivity.this)) {
                // Offline, the WebView is told to prefer its cache; nothing resets this mode
                // later, so later online loads also try the cache first.
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                System.out.println("pdfurl==>"+pdfurl);
            }
            // The PDF is not loaded directly but passed to the embedded viewer page as its url
            // parameter.
            mWebView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + pdfurl );
          }
        }
      }
    }
  }

  private void loadGeneralTimeTable() {
    if (mTimeTableArray != null) {
      for (int i = 0; i < mTimeTableArray.length(); i++) {
        JSONObject object = mTimeTableArray.optJSONObject(i);
        if (object != null) {
          // Same steps as loadExamTimeTable, filtered on general.
          if (object.optString("category").equalsIgnoreCase("general")) {
            String doc_path = object.optString("doc_link");
            String foldername = "http://schoolportal.example/demo_school/ws_api_v2/".replace("/ws_api_v2/", "")
                    .replace("http://schoolportal.example/", "");
            String pdfurl = "http://schoolportal.example/demo_school/ws_api_v2/".replace("ws_api_v2/", "") + "uploads/" + foldername +
                "/" + doc_path;
            if (!NetworkUtils.isNetworkConnected(TimeTableActivity.this)) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                System.out.println("pdfurl==>"+pdfurl);
            }
            mWebView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + pdfurl );
          }
        }
      }
    }
  }

  private void loadHolidays() {
    if (mTimeTableArray != null) {
      for (int i = 0; i < mTimeTableArray.length(); i++) {
        JSONObject object = mTimeTableArray.optJSONObject(i);
        if (object != null) {
          // Same steps again, filtered on holiday; unlike the other two loaders it prints nothing
          // when offline.
          if (object.optString("category").equalsIgnoreCase("holiday")) {
            String doc_path = object.optString("doc_link");
            String foldername = "http://schoolportal.example/demo_school/ws_api_v2/".replace("/ws_api_v2/", "")
                    .replace("http://schoolportal.example/", "");
            String pdfurl = "http://schoolportal.example/demo_school/ws_api_v2/".replace("ws_api_v2/", "") + "uploads/" + foldername +
                "/" + doc_path;
            if (!NetworkUtils.isNetworkConnected(TimeTableActivity.this)) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            mWebView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + pdfurl );
          }
        }
      }
    }
  }

  @Override
  public void onServiceResponse(JSONObject jobject) {

  }

  @Override
  public void onRequestSuccess(JSONObject jobject, String tag) {

  }

  @Override
  public void onViewClick(View v) {

  }

  private class ProgressWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Every navigation, including links clicked inside the viewer, loads in this WebView;
      // returning true stops the default handling.
      view.loadUrl(url);
      return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // Each page start shows progress and each finish hides it, so redirects and the viewer's own
      // page loads also toggle the indicator.
      showProgress();
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      hideProgress();
    }

    @Override
    public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
      // pages with SSL errors are never proceeded
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
      super.onReceivedClientCertRequest(view, request);
    }
  }
}
