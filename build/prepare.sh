#!/usr/bin/env bash
# Build step run by Maven (generate-sources): gathers the sources into one tree, puts the AARs'
# classes on the class path, makes R with Debian's aapt and writes Robolectric's test config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
aars=$target/aars

# 1. Sources: src/main/java and stubs/java, less the classes that build/left-out.txt leaves out,
#    copied into one tree; the tests from src/test/java.
rm -rf "$target/staged-src" "$target/staged-test"
mkdir -p "$target/staged-src" "$target/staged-test"
cp -r "$base/src/main/java/." "$base/stubs/java/." "$target/staged-src/"
sed 's/#.*//; s/ *$//; /^$/d' "$base/build/left-out.txt" | while read -r path; do
  rm -f "$target/staged-src/${path#src/main/java/}"
done
cp -r "$base/src/test/java/." "$target/staged-test/"

# 2. The AARs' classes (and jars they ship) on the compile and test class paths.
mkdir -p "$target/classes"
for aar in "$aars"/*.aar; do
  rm -rf "${aar%.aar}" && mkdir -p "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done
for dir in "$aars"/*/; do
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? = 11 ]; fi
  done
done

# 3. R for the app and for each AAR with resources.
gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
res_args=()
packages=()
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/app.ap_"

# 4. Robolectric: binary resources from the package above.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=prireVel.V2
CONF
