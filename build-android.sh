#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar and
# target/aar-test, puts their classes on the class path, and makes R and the resource package with
# Debian's aapt against its framework-res.apk.
set -euo pipefail
t=target
res=()
pkgs=()
for a in "$t"/aar/*/*.aar "$t"/aar-test/*/*.aar; do
  [ -e "$a" ] || continue
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
  out=$t/classes
  case $a in "$t"/aar-test/*) out=$t/test-classes ;; esac
  mkdir -p "$out"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
  done
  [ "$out" = "$t/classes" ] || continue
  if [ -d "$d/res" ]; then
    # aapt v1 reads ids only in their long form
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p "$t/generated-sources/aapt" "$t/aapt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/aapt" -F "$t/aapt/resources.ap_"
