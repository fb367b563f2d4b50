#!/bin/bash
# Android build steps that Maven has no plugin for, run by pom.xml before compiling: unpacks the
# AARs, puts their classes on the class path, has Debian's aapt write R for the app and for each
# library, and writes the resource apk (with the assets) and the config that Robolectric reads.
set -e
cd "$(dirname "$0")/target"
res=() && : > packages
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
    [ -z "$(ls -A "$dir/res" 2>/dev/null)" ] || res+=(-S "$dir/res")
    [ ! -s "$dir/R.txt" ] || sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" >> packages
done
rm -rf r && mkdir r
aapt package -f -m --auto-add-overlay -J r -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F resources.apk \
    --extra-packages "$(sort -u packages | paste -sd:)"
rm packages
javac -nowarn -d classes $(find r -name R.java)
mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$(realpath ../src/main/AndroidManifest.xml)
android_resource_apk=$PWD/resources.apk
android_custom_package=com.dortaria.universal
EOF
