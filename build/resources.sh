#!/usr/bin/env bash
# Links the app's res/ with the res/ of every unpacked AAR (and the app's assets) into the resource APK that
# Robolectric loads, and writes R.java for the app and for each library package into the staged sources.
# Called by the build (pom.xml, generate-sources) with the build directory as its argument.
set -euo pipefail
out=${1:-target}
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
flat=$out/aapt
mkdir -p "$flat"
libs=() packages=()
aars=${2:-$top/build/libs/target/aars}
for aar in "$aars"/*/; do
  name=$(basename "$aar")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    [ -f "$flat/$name.zip" ] || aapt2 compile --dir "$aar/res" -o "$flat/$name.zip"
    libs+=(-R "$flat/$name.zip")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# The embedded Camera Roll gallery pieces read the app's resources through us.koller.cameraroll.R.
packages+=(us.koller.cameraroll)
rm -f "$flat/app.zip"
aapt2 compile --dir "$top/src/main/res" -o "$flat/app.zip"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.pelnemex.super16 | paste -sd:)
aapt2 link -o "$out/resources.apk" -I "$framework" --manifest "$top/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${libs[@]}" -R "$flat/app.zip" -A "$top/src/main/assets" \
  --java "$out/staged-src" --extra-packages "$extra" --min-sdk-version 21 --target-sdk-version 34
