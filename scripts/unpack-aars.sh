#!/usr/bin/env bash
# Maven resolves the AARs but puts none on a class path. This unpacks their classes into target/classes
# (test-only AARs into target/test-classes), runs aapt over src/main/res and the AARs' res to make R and the
# resource apk, and writes the test_config.properties that Robolectric reads.
# Usage (from Maven's generate-sources): unpack-aars.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aars"

main_aars=$(tr ':' '\n' < "$t/aars-main.txt")
res_args=()
packages=()
for aar in $(tr ':' '\n' < "$t/aars-test.txt"); do
  name=$(basename "$aar" .aar)
  dir=$t/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  main=; grep -qxF "$aar" <<< "$main_aars" && main=1
  out=$t/test-classes; [ -n "$main" ] && out=$t/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' > /dev/null 2>&1
  done
  [ -n "$main" ] || continue
  has_res=
  [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ] && res_args+=(-S "$dir/res") && has_res=1
  [ -s "$dir/R.txt" ] && has_res=1
  [ -n "$has_res" ] && packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -J "$t/generated-sources/r" \
  --custom-package com.fenrelin.mossmsbusiness --extra-packages "$extra" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.fenrelin.mossmsbusiness
EOF
