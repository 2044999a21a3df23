#!/bin/sh
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aars
# and target/aars-test, puts their classes on the class paths, and lets aapt make R and
# target/resources.ap_ from src/main/res and the AARs' resources.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/aar $t/generated-sources/r
# the stand-ins of stubs/android carry resources too (their R: com.donkingliang.labels)
res="-S stubs/android/res" pkgs=":com.donkingliang.labels"
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
for aar in $t/aars-test/*.aar; do
  [ -f "$t/aars/$(basename "$aar")" ] && continue
  d=$t/aar/test-$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "${pkgs#:}" -F $t/resources.ap_
# aapt writes a Manifest class for the <permission>; the app keeps its own copy
rm -f $t/generated-sources/r/card/com/hukei/drugstore/Manifest.java
