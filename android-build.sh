#!/usr/bin/env bash
# Run by Maven (generate-sources), after it copied every AAR dependency into target/aar.
# Maven puts no AAR on a class path, so each one's classes.jar is unpacked into target/classes.
# Debian's aapt then links the app's resources with the AARs' into target/resources.ap_ (the
# resource APK that Robolectric loads) and writes R for the app and for each AAR package.
set -eu
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in target/aar/*.aar; do
  dir=target/aar-unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
  case "$aar" in
    # Their classes only: these SDKs' resources stay out of the app.
    */intercom-sdk-base-*|*/facebook-core-*) continue ;;
  esac
  if [ -d "$dir/res" ]; then
    # Debian's aapt (v1) doesn't read <id name="x"/>.
    find "$dir/res" -name '*.xml' -path '*/values*' \
      -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
