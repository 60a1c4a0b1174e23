#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (pom.xml): bash android-aar.sh <basedir> <build dir>
# Needs bash, unzip and Debian's aapt + android-framework-res.
#  1. unzip every AAR that maven-dependency-plugin copied to target/aar/{main,test}/
#  2. put each AAR's classes.jar (and libs/*.jar) on the class path by unzipping it into
#     target/classes (compile/runtime AARs) or target/test-classes (test-only AARs)
#  3. aapt: R.java for the app package and for every AAR package that has resources
#     (--extra-packages), and the binary resource APK (resources.arsc + compiled xml + assets)
#  4. write com/android/tools/test_config.properties, which Robolectric reads from the class path
set -euo pipefail
base=$1; target=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] ||
  { echo "need Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res" >&2; exit 1; }

aar=$target/aar; gen=$target/generated-sources/r
rm -rf "$aar/x" "$gen"
mkdir -p "$aar/x" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=(); pkgs=()
for scope in main test; do
  out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
  for f in "$aar/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=$aar/x/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d "$out"
    done
    # an AAR whose R.txt is empty needs no R class; one whose res/ is empty adds nothing to aapt
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res_args+=(-S "$d/res")
  done
done

extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
# the stand-ins in stubs/ may declare attributes of their views in stubs/res
[ -d "$base/stubs/res" ] && res_args=(-S "$base/stubs/res" "${res_args[@]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# -S order = priority: the app's res first, then the libraries' (overlays, --auto-add-overlay)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" "${extra[@]}" \
  -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
