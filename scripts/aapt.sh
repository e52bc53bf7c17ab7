#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven copied to target/aars, puts their classes on the class
# path (target/classes, or target/test-aar-classes for test-only ones, which surefire adds) and makes the R classes and the
# resource package with Debian's aapt. Run by Maven (maven-antrun-plugin) at generate-sources,
# given framework-res.apk and the build directory.
set -euo pipefail
framework=$1
target=$2
cd "$(dirname "$0")/.."
out=$target/aars/unpacked
gen=$target/generated-sources/aapt
mkdir -p "$out" "$gen" $target/classes $target/test-aar-classes $target/test-classes/com/android/tools
res=() packages=()
for kind in main test; do
  for aar in $target/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/$kind/$(basename "$aar" .aar)
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    classes=$target/classes; [ $kind = test ] && classes=$target/test-aar-classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    if [ $kind = main ] && [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J "$gen" --custom-package com.ralrovio.gpsareameasure --extra-packages "$extra" \
  -F $target/gpsareameasure.ap_
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$target/gpsareameasure.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralrovio.gpsareameasure
PROPS
