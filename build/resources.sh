#!/bin/bash
# Android build steps that Maven has no plugin for here: unpacks the support-library AARs
# that Maven copied to target/aar, puts their classes in one folder for the class paths, links the app's and the AARs'
# resources with Debian's aapt (R for the app and each library, and the resources APK),
# and tells Robolectric where the manifest and that APK are.
set -e
cd "$(dirname "$0")/.."
target=target
rm -rf "$target/aar-classes" "$target/generated-sources/r"
mkdir -p "$target/aar-classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=()
packages=()
for file in "$target"/aar/*.aar; do
  aar="${file%.aar}/"
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$OLDPWD/$file")
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/aar-classes" && jar xf "$OLDPWD/$jar")
  done
  [ -d "$aar"res ] && res+=(-S "$aar"res)
  if [ -s "$aar"R.txt ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
  fi
done
rm -rf "$target/aar-classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.apk" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.apk
android_custom_package=cyvotra.bitspays
PROPS
