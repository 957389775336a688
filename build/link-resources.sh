#!/usr/bin/env bash
# Puts the classes of the unpacked AAR libraries on the class path (the build's classes folder),
# links the app's and the libraries' resources with Debian's aapt into R classes and the resource
# APK, and writes the file by which Robolectric finds them.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes/com/android/tools" "$out/generated-sources/r"
res=() packages=()
for aar in "$out"/aar/*.aar; do
  lib=${aar%.aar}/
  [ -d "$lib" ] || unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$lib" 2>/dev/null || true
  for jar in "$lib"classes.jar "$lib"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
  done
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    # Written for aapt2, which allows more: aapt wants <item type="id">, no format on android: attributes, and
    # API 29's framework has no android:lStar, which newer androidx.core declares
    find "$lib/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e '/<attr name="android:lStar"/d' {} +
    { grep -rl 'android:lStar' "$lib/res" || true; } | xargs -r sed -i -e 's/ android:lStar="[^"]*"//g'
    # nor an id named before the layout that declares it
    find "$lib/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's/="@id\//="@+id\//g' {} +
    res+=(-S "$lib/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" -A "$top/src/main/assets" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.aldaza.flychess
PROPS
