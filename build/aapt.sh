#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied, puts the classes of every unpacked AAR on the class path
# and makes R and the resource package (target/resources.ap_) with Debian's aapt.
set -e
# unzip answers 11 for a jar that holds nothing but META-INF
classes() { unzip -qqo "$1" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; }
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/classes target/test-classes target/generated-sources/r
res=() packages=()
for dir in aars aars-test; do
  for file in target/$dir/*.aar; do
    [ -d "${file%.aar}" ] || unzip -qqo "$file" -d "${file%.aar}"
  done
done
for aar in target/aars/*/; do
  [ -f "$aar/classes.jar" ] && classes "$aar/classes.jar" target/classes
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && classes "$jar" target/classes; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
for aar in target/aars-test/*/; do
  [ -f "$aar/classes.jar" ] && classes "$aar/classes.jar" target/test-classes
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -A src/main/assets -I "$FRAMEWORK" \
  -J target/generated-sources/r -F target/resources.ap_
# The project keeps its own Manifest class.
rm -f target/generated-sources/r/com/zaldero/moncasino/Manifest.java
