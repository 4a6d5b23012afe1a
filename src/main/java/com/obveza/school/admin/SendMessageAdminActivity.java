/*
 * Lets an administrator write a message, choose who receives it and attach files, then send it to
 * the server. On start it fetches the college, course, branch, semester and section hierarchy with
 * the messaging groups, plus the message categories and templates. Choosing a college filters the
 * course list, and so on down to sections; a semester choice also fetches its subjects. A radio
 * group picks students, staff or a messaging group, and postMessage combines that choice with the
 * ids saved by the spinner listeners into one JSON request. Camera, gallery or PDF attachments
 * collect in mUriArray; if any are present, each is uploaded through PhotoUpload with the same
 * parameters, otherwise the message is posted as plain JSON.
 */
package com.obveza.school.admin;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.obveza.school.R;
import com.obveza.school.adapters.AttendanceTeacherClassesAdapter;
import com.obveza.school.adapters.SujectListAdapter;
import com.obveza.school.models.AdminStudentsStaffApiModel;
import com.obveza.school.models.MsgCategoryApiRes;
import com.obveza.school.models.MsgTemplatesApiRes;
import com.obveza.school.models.SectionModel;
import com.obveza.school.models.SubjectlistApiRes;
import com.obveza.school.util.PhotoUpload;
import com.obveza.school.util.ToastUtil;
import com.obveza.school.util.Utilities;
import com.obveza.school.util.Validations;
import com.obveza.school.util.VolleyCallback;
import com.obveza.school.util.loginuserdata.LoginUserPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the PhotoUpload callback target and receives onImageUpload after each attachment
 * upload finishes.
 */
public class SendMessageAdminActivity extends AppCompatActivity implements PhotoUpload.IImageUpload, View.OnClickListener {
    private Spinner spinner_colleages, spinner_course, spinner_branch, spinner_semister, spinner_message_category, spinner_message_templates, spinner_sectionsr, spinner_subjectList, spinner_message_group;
    private Button btnSubmit;
    private EditText editTextMsg;
    private RadioGroup selection;
    private ImageView imageview;
    private RelativeLayout chooseOption;

    /**
     * Cascade lists for the student spinners. Every list except emptyList is rebuilt from the API
     * model with a Select placeholder at index 0, so spinner position p maps to list index p.
     * emptyList holds only that placeholder and resets a child spinner whenever its parent is on
     * position 0.
     */
    private ArrayList<SectionModel> colleagesList, courseList, branchList, semisterList, sectionsList, emptyList, messageGropList;
    private ArrayList<MsgCategoryApiRes.Data> msgCategorieList;
    private ArrayList<MsgTemplatesApiRes.Data> msgTemplatesList;
    private ArrayList<SubjectlistApiRes.Data> msgsubjectList;
    private AdminStudentsStaffApiModel adminStudentsStaffApiModel;
    private LinearLayout student_slections;
    private CardView card_msg_group;

    /**
     * Ids chosen in the spinners and read by postMessage. Each starts empty and is sent as an
     * empty string if nothing is ever chosen.
     */
    private String colleageId = "", courseId = "", branchId = "", semisterId = "", selectedMsgCategoryId = "", strcomposeMsg = "", sectionId = "", messageGroupId = "", subjectListID = "", subjectName = "";
    private InputStream inputStreamImg;
    //image code
    private File destination = null;
    private String imgPath = null;
    /**
     * Request codes for onActivityResult. PICK_IMAGE_CAMERA is also used as the camera permission
     * request code.
     */
    private final int PICK_IMAGE_CAMERA = 1, PICK_IMAGE_GALLERY = 2, PDF_REQ_CODE = 3;
    private Bitmap bitmap;
    Uri tempUri;
    /**
     * Path of the file the camera was asked to write. It is the fallback source when the camera
     * result carries no Uri.
     */
    String mCameraFileName;

    /**
     * Attachments waiting to be sent. postMessage uploads each one separately, and onImageUpload
     * clears the list.
     */
    private ArrayList<Uri> mUriArray = new ArrayList<>();

    AlertDialog.Builder builder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_sendmsg);
        // The placeholder-only list must exist before init, because the spinner listeners fall
        // back to it as soon as they fire.
        emptyList = new ArrayList<>();
        emptyList = addFirstIteam(emptyList);
        init();
    }

    /**
     * Binds the views, starts the three data fetches, then wires the cascading spinner listeners,
     * the audience radio group and the submit button.
     */
    private void init() {
        spinner_colleages = findViewById(R.id.spinner_colleages);
        spinner_course = findViewById(R.id.spinner_course);
        spinner_branch = findViewById(R.id.spinner_branch);
        spinner_semister = findViewById(R.id.spinner_semister);
        spinner_message_category = findViewById(R.id.spinner_message_category);
        spinner_sectionsr = findViewById(R.id.spinner_sectionsr);
        spinner_subjectList = findViewById(R.id.spinner_subjectList);
        spinner_message_group = findViewById(R.id.spinner_message_group);
        spinner_message_templates = findViewById(R.id.spinner_message_templates);
        btnSubmit = findViewById(R.id.btnSubmit);
        editTextMsg = findViewById(R.id.composeMsg);
        selection = findViewById(R.id.selection);
        student_slections = findViewById(R.id.student_slections);
        card_msg_group = findViewById(R.id.card_msg_group);
        chooseOption = findViewById(R.id.chooseOption);
        imageview = findViewById(R.id.imageview);
        chooseOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        // The three fetches run asynchronously. The spinners have no adapters until their
        // responses arrive, and the listeners check the still-null lists before using them.
        getStudentsStaffGroups();
        getMsgSubjects();
        getMsgTemplates();
        spinner_colleages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the placeholder, so the course spinner is reset to the
                // placeholder-only list. For a real college, courses are filtered from the full
                // model by that college's id.
                if (colleagesList != null && position != 0) {
                    colleageId = colleagesList.get(position).getId();
                    // adminStudentsStaffApiModel is always set when colleagesList is non-null,
                    // because both are assigned from the same response.
                    courseList = getList(colleageId, adminStudentsStaffApiModel.getCourses(), "colleageId");
                    courseList = addFirstIteam(courseList);
                    spinner_course.setAdapter(new AttendanceTeacherClassesAdapter(courseList, "AdminSendMsg", SendMessageAdminActivity.this));
                }else{
                    spinner_course.setAdapter(new AttendanceTeacherClassesAdapter(emptyList, "AdminSendMsg", SendMessageAdminActivity.this));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Same pattern one level down: branches are filtered by the chosen course id.
                // courseId keeps its last value when the placeholder is chosen.
                if (courseList != null && position != 0) {
                    courseId = courseList.get(position).getId();
                    branchList = getList(courseId, adminStudentsStaffApiModel.getBranches(), "courseId");
                    branchList = addFirstIteam(branchList);
                    spinner_branch.setAdapter(new AttendanceTeacherClassesAdapter(branchList, "AdminSendMsg", SendMessageAdminActivity.this));
                }else{
                    spinner_branch.setAdapter(new AttendanceTeacherClassesAdapter(emptyList, "AdminSendMsg", SendMessageAdminActivity.this));

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Semesters are filtered by the chosen branch id. Choosing the placeholder resets
                // only the semester spinner.
                if (branchList != null && position != 0) {
                    branchId = branchList.get(position).getId();
                    semisterList = getList(branchId, adminStudentsStaffApiModel.getSemisters(), "branchId");
                    semisterList = addFirstIteam(semisterList);
                    spinner_semister.setAdapter(new AttendanceTeacherClassesAdapter(semisterList, "AdminSendMsg", SendMessageAdminActivity.this));
                }else{
                    spinner_semister.setAdapter(new AttendanceTeacherClassesAdapter(emptyList, "AdminSendMsg", SendMessageAdminActivity.this));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_semister.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Unlike the levels above, choosing the placeholder here also clears semisterId.
                // That skips the subject request below and sends an empty semester id.
                if (semisterList != null&& position != 0)
                {
                    semisterId = semisterList.get(position).getId();
                    System.out.println("semisterId==>"+semisterId);
                    sectionsList = getList(semisterId, adminStudentsStaffApiModel.getSections(), "semisterId");
                    sectionsList = addFirstIteam(sectionsList);
                    spinner_sectionsr.setAdapter(new AttendanceTeacherClassesAdapter("section", sectionsList, SendMessageAdminActivity.this));
                }else{
                    semisterId = "";
                    spinner_sectionsr.setAdapter(new AttendanceTeacherClassesAdapter("section", emptyList, SendMessageAdminActivity.this));
                }
                // Each real semester choice starts a new subject request. The subject spinner
                // keeps its previous adapter until the response replaces it.
                if (semisterId != null && !semisterId.isEmpty())
                {
                    getsubjectList(semisterId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_sectionsr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The section id is cleared on the placeholder, so a student message then carries
                // an empty section_id.
                if (sectionsList!=null&&position!=0)
                {
                    sectionId = sectionsList.get(position).getId();
                    System.out.println("sectionId==>"+sectionId);
                }else{
                    sectionId = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_message_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Categories get no inserted placeholder, so the position indexes msgCategorieList
                // directly.
                if (msgCategorieList != null) {
                    selectedMsgCategoryId = msgCategorieList.get(position).getId();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinner_subjectList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped, and position p reads element p - 1. For example, position
                // 3 gives the subject at index 2, because the subject list has no inserted
                // placeholder. Choosing position 0 leaves the previous subject id and name in
                // place.
                if (msgsubjectList != null && position != 0) {
                    subjectListID = msgsubjectList.get(position - 1).getId();
                    subjectName = msgsubjectList.get(position - 1).getName();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinner_message_templates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // As with subjects, position p reads template p - 1, and picking a template
                // overwrites any typed text. Position 0 restores the draft kept in
                // LoginUserPreference shared data, or clears the text if no draft is stored.
                if (msgTemplatesList != null) {

                        if (position!=0) {
                            editTextMsg.setText(msgTemplatesList.get(position - 1).getBody());
                        }else{
                            if (LoginUserPreference.getInstance(SendMessageAdminActivity.this).getSharedData()!=null
                                    &&!LoginUserPreference.getInstance(SendMessageAdminActivity.this).getSharedData().isEmpty())
                            {
                                editTextMsg.setText(LoginUserPreference.getInstance(SendMessageAdminActivity.this).getSharedData());
                            }else{
                                editTextMsg.setText("");

                            }
                        }
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_message_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The group id keeps its previous value when the placeholder is chosen.
                if (messageGropList != null&&position!=0) {
                    messageGroupId = messageGropList.get(position).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // This only toggles visibility. postMessage reads the checked button again when sending,
        // so the audience is whatever is checked at submit time.
        selection.setOnCheckedChangeListener((radioGroup, i) -> {
                if (i == R.id.group) {
                        student_slections.setVisibility(View.GONE);
                        card_msg_group.setVisibility(View.VISIBLE);
                } else if (i == R.id.staff) {
                        card_msg_group.setVisibility(View.GONE);
                        student_slections.setVisibility(View.GONE);
                } else if (i == R.id.students) {
                        student_slections.setVisibility(View.VISIBLE);
                        card_msg_group.setVisibility(View.GONE);
                }

        });

        // The text is copied into strcomposeMsg before validation, because postMessage reads that
        // field rather than the EditText.
        btnSubmit.setOnClickListener(view -> {
            strcomposeMsg = editTextMsg.getText().toString();
            if (Validations.getInstance().isStringEmpty(strcomposeMsg)) {
                ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, "Please Enter Message..");
            } else {
                postMessage();
            }
        });

    }

    /**
     * Posts the semester id. If the response contains a subject list, it replaces both
     * msgsubjectList and the subject adapter; a response without one leaves the previous subjects.
     * Exceptions while building or sending are only printed.
     */
    private void getsubjectList(String semesterId) {
        try {
            JSONObject param = new JSONObject();
            param.put("semister_id", semesterId);
            Utilities.JsonRequestPost(SendMessageAdminActivity.this, param, "http://school-api.example/ws_api_v2/subjects_list", new VolleyCallback() {
                @Override
                public void onSuccessResponse(String result) {
                    SubjectlistApiRes subjectlistApiRes = new Gson().fromJson(result, SubjectlistApiRes.class);
                    if (subjectlistApiRes.getSubject_list() != null) {
                        msgsubjectList = subjectlistApiRes.getSubject_list();
                        spinner_subjectList.setAdapter(new SujectListAdapter(subjectlistApiRes.getSubject_list(), SendMessageAdminActivity.this, "subject_list"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * The camera permission is checked once, when the dialog is built. Without it, Take Photo only
     * requests the permission and returns, so the user must choose Take Photo again after
     * granting.
     */
    private void selectImage() {
        try {
            PackageManager pm = getPackageManager();
            int hasPerm = pm.checkPermission(Manifest.permission.CAMERA, getPackageName());
            final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Pdf File", "Cancel"};
            builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Option");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals("Take Photo")) {
                        dialog.dismiss();
                        if (hasPerm != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SendMessageAdminActivity.this, new String[]{Manifest.permission.CAMERA}, PICK_IMAGE_CAMERA);
                            return;
                        }
                        // Replacing the VM policy with an empty one lets the file Uri below be
                        // handed to the camera app without StrictMode's file-Uri exposure check.
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        Intent intentCamera = new Intent();
                        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        Date date = new Date();
                        // The name uses only the minutes and seconds of the current time. For
                        // example, 10:42:07 gives /sdcard/-42-07.jpg.
                        DateFormat df = new SimpleDateFormat("-mm-ss");
                        String newPicFile = df.format(date) + ".jpg";
                        String outPath = "/sdcard/" + newPicFile;
                        File outFile = new File(outPath);
                        mCameraFileName = outFile.toString();
                        Uri outuri = Uri.fromFile(outFile);
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
                        startActivityForResult(intentCamera, PICK_IMAGE_CAMERA);
                    } else if (options[item].equals("Choose From Gallery")) {
                        dialog.dismiss();
                        Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intentGallery, PICK_IMAGE_GALLERY);
                    } else if (options[item].equals("Pdf File")) {
                        // A PDF is picked through a chooser limited to the application/pdf type,
                        // and the result comes back under PDF_REQ_CODE.
                        Intent intent = new Intent();
                        intent.setType("application/pdf");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select PDF"), PDF_REQ_CODE);
                    } else if (options[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }


    /**
     * Every branch appends the returned Uri to mUriArray and updates the preview. inputStreamImg
     * is reset on each result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputStreamImg = null;
        // A camera result is resolved in order: first the Uri in the returned intent, then the
        // file the camera was told to write, then the thumbnail bitmap in the extras, saved to
        // MediaStore.
        if (requestCode == PICK_IMAGE_CAMERA && resultCode == RESULT_OK) {
            try {
                tempUri = null;
                if (data != null) {
                    tempUri = data.getData();
                    System.out.println("tempUri==>" + tempUri);
                    if (tempUri != null) {
                        mUriArray.add(tempUri);
                    } else {
                        ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, "Image Null");
                    }
                    imageview.setImageURI(tempUri);
                    imageview.setVisibility(View.VISIBLE);
                }
                // Reached when the intent had no Uri; the photo is then expected at
                // mCameraFileName.
                if (tempUri == null && mCameraFileName != null) {
                    tempUri = Uri.fromFile(new File(mCameraFileName));
                    System.out.println("tempUri==>" + tempUri);
                    if (tempUri != null) {
                        mUriArray.add(tempUri);
                    } else {
                        ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, "Image Null");
                    }
                    imageview.setImageURI(tempUri);
                    imageview.setVisibility(View.VISIBLE);

                }
                File file = new File(mCameraFileName);
                if (!file.exists()) {
                    file.mkdir();
                }
                // Last fallback: the thumbnail in the data extras is inserted into MediaStore, and
                // that new Uri is attached. A local variable holds it, so the field tempUri stays
                // null.
                if (tempUri == null) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    Uri tempUri = getImageUri(getApplicationContext(), bitmap);
                    System.out.println("tempUri==>" + tempUri);
                    if (tempUri != null) {
                        mUriArray.add(tempUri);
                    } else {
                        ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, "Image Null");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == PICK_IMAGE_GALLERY) {
            try {
                // The picked image is attached, decoded into bitmap for the preview, and its file
                // path is resolved through getRealPathFromURI into destination.
                Uri selectedImage = data.getData();
                System.out.println("selectedImage==>" + selectedImage);
                if (selectedImage != null) {
                    try {
                        mUriArray.add(selectedImage);
                        System.out.println("mUriArray==>"+mUriArray);
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                        Log.e("Activity", "Pick from Gallery::>>> ");

                        imgPath = getRealPathFromURI(selectedImage);
                        System.out.println("imagepath2==>"+imgPath);
                        destination = new File(imgPath);
                        imageview.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PDF_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                // For a PDF only the Uri is kept. The preview shows a fixed PDF icon rather than
                // the content.
                if (data != null && data.getData() != null) {
                    tempUri = data.getData();
                    mUriArray.add(tempUri);
                    if (tempUri!=null){
                        imageview.setImageResource(R.drawable.pdf_img_3);
                    }
                    System.out.println("tempUri==>" + tempUri);

                }
            }
        }
    }

    /**
     * Saves the bitmap into the shared MediaStore images collection under the title Title, then
     * parses the content Uri string returned by insertImage.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Queries the DATA column for the Uri and reads the first row, giving the file path recorded
     * by the media provider. managedQuery ties the cursor to this activity's lifecycle.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    /**
     * Fills the template spinner from the templates array of the templates-and-categories
     * response. msgTemplatesList is set before the adapter so the listener can index into it.
     */
    private void getMsgTemplates() {
        Utilities.JsonRequestGET(SendMessageAdminActivity.this, "http://school-api.example/ws_api_v2/get_templates_categories_data", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                MsgTemplatesApiRes msgTemplatesApiRes = new Gson().fromJson(result, MsgTemplatesApiRes.class);
                if (msgTemplatesApiRes.getTemplates() != null) {
                    msgTemplatesList = msgTemplatesApiRes.getTemplates();
                    spinner_message_templates.setAdapter(new AttendanceTeacherClassesAdapter(msgTemplatesApiRes.getTemplates(), SendMessageAdminActivity.this, "message_templates"));
                }
            }
        });
    }
    /**
     * Builds one parameter object: the user id and a fixed user type, then the fields of the
     * checked audience, then the category and the text. With no radio button checked, no audience
     * fields are added.
     */
    private void postMessage() {
        JSONObject params = new JSONObject();
        try {
            params.put("session_user_id", LoginUserPreference.getInstance(this).getUserId());
            params.put("session_users_type_id", "9");
            if (selection.getCheckedRadioButtonId() == R.id.students) {
                params.put("college_id", colleageId);
                params.put("course_id", courseId);
                params.put("branch_id", branchId);
                params.put("semister_id", semisterId);
                params.put("section_id", sectionId);
                params.put("subject_id", subjectListID);
                params.put("subject", subjectName);
            } else if (selection.getCheckedRadioButtonId() == R.id.staff) {
                // A fixed set of user type ids, sent as one comma-separated string.
                params.put("users_type_id", "2,3,4,5,6,7,8,10,11,12,13");
            } else if (selection.getCheckedRadioButtonId() == R.id.group) {
                params.put("messaging_groups_id", messageGroupId);
            }
            params.put("message_category_id", selectedMsgCategoryId);
            params.put("message", strcomposeMsg);
            // With attachments, one PhotoUpload is started per Uri, each carrying the same params.
            // So n attachments send n requests, and onImageUpload runs once for each completed
            // upload.
            if (!mUriArray.isEmpty())
            {
                for (Uri uriImage:mUriArray)
                {
                    if (!uriImage.equals("")) {

                        System.out.println("uriImage==>"+uriImage);
                        PhotoUpload photoUpload = new PhotoUpload(SendMessageAdminActivity.this, SendMessageAdminActivity.this, "http://school-api.example/ws_api_v2/send_msg_by_admin", uriImage);
                        photoUpload.setParams(params);
                        photoUpload.startExecution();
                    }else{
                        ToastUtil.getInstance().showToast(SendMessageAdminActivity.this, "Image not avilabule");
                    }
                }
            }else{

                // Without attachments the message is sent as a plain JSON post. On a parseable
                // response, its statusMsg is shown, the stored draft is cleared, and the success
                // animation closes the screen.
                Utilities.JsonRequestPost(this, params, "http://school-api.example/ws_api_v2/send_msg_by_admin", response -> {
                    try {
                        JSONObject object = new JSONObject(response);
                        Toast.makeText(this, object.getString("statusMsg"), Toast.LENGTH_SHORT).show();
                        LoginUserPreference.getInstance(this).setSharedData(null);
                        checkAnimation();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the whole hierarchy once; the child spinners later filter this stored model instead
     * of making new requests. Only a statusCode of success, in any case, fills the college and
     * group spinners; otherwise a retry dialog is shown.
     */
    private void getStudentsStaffGroups() {
        Utilities.JsonRequestGET(SendMessageAdminActivity.this, "http://school-api.example/ws_api_v2/get_students_staff_groups", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                adminStudentsStaffApiModel = new Gson().fromJson(result, AdminStudentsStaffApiModel.class);
                if (adminStudentsStaffApiModel.getStatusCode().equalsIgnoreCase("success"))
                {
                    colleagesList = adminStudentsStaffApiModel.getColleges();
                    // addFirstIteam inserts into the model's own list, so
                    // adminStudentsStaffApiModel.getColleges() also gains the placeholder.
                    colleagesList = addFirstIteam(colleagesList);
                    messageGropList = adminStudentsStaffApiModel.getMessaging_groups();
                    messageGropList = addFirstIteam(messageGropList);
                    spinner_colleages.setAdapter(new AttendanceTeacherClassesAdapter(colleagesList, "AdminSendMsg",SendMessageAdminActivity.this));
                    spinner_message_group.setAdapter(new AttendanceTeacherClassesAdapter(messageGropList, "AdminSendMsg", SendMessageAdminActivity.this));
                }else{
                    Utilities.showDialog(SendMessageAdminActivity.this,"","Please Try Again ...");
                }

            }
        });
    }
    /**
     * Despite its name, this loads message categories. It calls the same endpoint as
     * getMsgTemplates and reads the message_categories array.
     */
    private void getMsgSubjects() {
        Utilities.JsonRequestGET(SendMessageAdminActivity.this, "http://school-api.example/ws_api_v2/get_templates_categories_data", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                MsgCategoryApiRes msgCategoryApiRes = new Gson().fromJson(result, MsgCategoryApiRes.class);
                if (msgCategoryApiRes.getMessage_categories() != null) {
                    msgCategorieList = msgCategoryApiRes.getMessage_categories();
                    spinner_message_category.setAdapter(new AttendanceTeacherClassesAdapter("message", SendMessageAdminActivity.this, msgCategoryApiRes.getMessage_categories()));

                }
            }
        });

    }

    /**
     * Inserts the Select placeholder at index 0 of the given list and returns that same list, so
     * the caller's list is changed rather than copied. The listeners skip position 0, so the
     * placeholder's id is never read.
     */
    private ArrayList<SectionModel> addFirstIteam( ArrayList<SectionModel> arrayList) {
        arrayList.add(0, new SectionModel("0", "Select", "","","","","Select"));
        return arrayList;
    }
    /**
     * Returns a new list of the entries whose parent id matches id, ignoring case; type names the
     * parent field to compare. For example, type branchId with id 7 keeps the items whose
     * getBranch_id() is 7. An unknown type, or a parent with no children, yields an empty list,
     * which holds only the placeholder after addFirstIteam.
     */
    private ArrayList<SectionModel> getList(String id, ArrayList<SectionModel> arrayList, String type) {

        ArrayList<SectionModel> filteredArray = new ArrayList<>();
        if (type.equalsIgnoreCase("colleageId")) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getCollege_id().equalsIgnoreCase(id)) {
                    filteredArray.add(arrayList.get(i));
                }
            }
        }
        if (type.equalsIgnoreCase("courseId")) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getCourse_id().equalsIgnoreCase(id)) {
                    filteredArray.add(arrayList.get(i));
                }
            }
        }
        if (type.equalsIgnoreCase("branchId")) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getBranch_id().equalsIgnoreCase(id)) {
                    filteredArray.add(arrayList.get(i));
                }
            }
        }
        if (type.equalsIgnoreCase("semisterId")) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getSemister_id().equalsIgnoreCase(id)) {
                    filteredArray.add(arrayList.get(i));
                }
            }
        }
        return filteredArray;
    }


    /**
     * Runs after each upload completes. It clears the preview, the pending attachments, the text
     * and the stored draft. Unlike the plain post, it leaves the screen open.
     */
    @Override
    public void onImageUpload(String response) {
        imageview.setImageBitmap(null);
        mUriArray.clear();
        editTextMsg.setText("");
        LoginUserPreference.getInstance(SendMessageAdminActivity.this).setSharedData(null);
        ToastUtil.getInstance().showToast(SendMessageAdminActivity.this,"Message Sent Sucessfully");
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Shows the success animation, whose drawable is cast to Animatable, and finishes the activity
     * after 1000 ms so the animation plays before the screen closes.
     */
    private void checkAnimation() {
        ImageView imageViewAnimation = findViewById(R.id.imageViewAnimation);
        imageViewAnimation.setVisibility(View.VISIBLE);
        Drawable drawable = imageViewAnimation.getDrawable();
        ((Animatable) drawable).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);


    }
}
