#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class path, copies the sources
# that are in the build (all of src/main/java less excluded-files.txt) and runs aapt for R and
# the packed resources that Robolectric loads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
mkdir -p "$t/classes" "$t/app-src" "$t/generated-sources/r"

# 1. AAR classes into the class path (target/classes)
for aar in "$t"/aar/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] && [ "$d" -nt "$aar" ] && continue
  rm -rf "$d" && unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || [ -d "$d" ]
done
for jar in "$t"/aar/*/classes.jar "$t"/aar/*/libs/*.jar; do
  [ -f "$jar" ] || continue
  stamp="$jar.unpacked"
  [ "$stamp" -nt "$jar" ] && continue
  unzip -qo "$jar" -x 'META-INF/*' -d "$t/classes" 2>/dev/null || true
  unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$t/classes" 2>/dev/null || true; touch "$stamp"
done

# 2. sources in the build
rm -rf "$t/app-src" && mkdir -p "$t/app-src"
(cd "$root/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | LC_ALL=C sort \
  | LC_ALL=C comm -23 - <(grep -v '^#' "$root/excluded-files.txt" | LC_ALL=C sort) \
  | tar -cf - -T - | tar -C "$t/app-src" -xf -)

# 3. R and packed resources
pkgs=$(cat "$root/tools/r-packages.txt")
resdirs=(-S "$root/src/main/res")
rm -rf "$t/aar-res" && python3 "$root/tools/aar-res.py" "$t/aar" "$t/aar-res" /usr/share/android-framework-res/framework-res.apk
resdirs+=(-S "$t/aar-res/_compat")
for d in "$t"/aar/*/; do
  n=$(basename "$d")
  [ -d "$t/aar-res/$n" ] && resdirs+=(-S "$t/aar-res/$n")
  [ -f "$d/AndroidManifest.xml" ] && pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${resdirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$pkgs" -F "$t/resources.ap_"
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.zenvinia.rider
PROPS
