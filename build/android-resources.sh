#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes), links every resource with aapt2 into target/resources.ap_ and writes R.java,
# and the config Robolectric reads to find the app's resources and manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/res-compiled $T/test-classes/com/android/tools
links=() pkgs=()
for aar in $T/aars/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$aar" -d "$d"; fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$d/res.zip" ] || aapt2 compile --dir "$d/res" -o "$d/res.zip"
    links+=(-R "$d/res.zip")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -f $T/res-compiled/app.zip
aapt2 compile --dir src/main/res -o $T/res-compiled/app.zip
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf $T/generated-sources/r/*
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml "${links[@]}" -R $T/res-compiled/app.zip \
  --auto-add-overlay --java $T/generated-sources/r --extra-packages "$extra" -o $T/resources.ap_
root=$(pwd)
# the unpacked AAR classes join the class path that helper scripts and the README read
grep -q "$root/$T/classes" $T/classpath.txt 2>/dev/null || printf ':%s' "$root/$T/classes" >> $T/classpath.txt
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.raltebex.nmc
P
