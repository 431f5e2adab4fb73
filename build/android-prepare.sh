#!/usr/bin/env bash
# Android glue for the Maven build (run by exec-maven-plugin in generate-sources).
#  1. unzips the .aar files that maven-dependency-plugin copied to target/aars (target/aars-test)
#     and puts their classes.jar (+ libs/*.jar) into target/classes (target/test-classes for
#     test-only AARs such as androidx.test:monitor);
#  2. runs Debian's aapt over src/main/res + every AAR's res/ to make R.java for the app package,
#     for every library package that has resources and for the extra packages given as $3
#     (colon-separated), plus target/resources.ap_ (binary resources);
#  3. writes com/android/tools/test_config.properties that Robolectric reads from the classpath.
# args: <basedir> <target dir> <extra R packages, colon-separated>
set -euo pipefail
BASE=$1
TARGET=$2
EXTRA=${3:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

unpack_aars() { # <dir of .aar files> <dir to unpack into> <classes dir> [dir of .aar files to skip]
  local src=$1 out=$2 classes=$3 skip=${4:-} f d j
  [ -d "$src" ] || return 0
  mkdir -p "$out" "$classes"
  for f in "$src"/*.aar; do
    [ -f "$f" ] || continue
    [ -n "$skip" ] && [ -f "$skip/$(basename "$f")" ] && continue
    d=$out/$(basename "$f" .aar)
    if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$f" -d "$d"
      # aapt2-only shorthand <id name="x"/> -> aapt1 syntax
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      fi
      touch "$d/.unpacked"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$classes"
    done
    rm -f "$classes/META-INF/MANIFEST.MF" "$classes/module-info.class"
  done
}
unpack_aars "$TARGET/aars" "$TARGET/aar" "$TARGET/classes"
unpack_aars "$TARGET/aars-test" "$TARGET/aar-test" "$TARGET/test-classes" "$TARGET/aars"

res_args=(-S "$BASE/src/main/res")
pkgs=()
[ -n "$EXTRA" ] && IFS=: read -r -a pkgs <<<"$EXTRA"
for d in "$TARGET"/aar/*/; do
  [ -d "$d"res ] && res_args+=(-S "$d"res)
  if [ -s "$d"R.txt ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

GEN=$TARGET/generated-sources/aapt
rm -rf "$GEN"; mkdir -p "$GEN"
extra_joined=$(IFS=:; echo "${pkgs[*]}")
if ! "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${extra_joined:+--extra-packages "$extra_joined"} \
  -F "$TARGET/resources.ap_" 2> "$TARGET/aapt.log"; then
  cat "$TARGET/aapt.log" >&2; exit 1
fi
grep -v 'ResourceType W' "$TARGET/aapt.log" >&2 || true

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -n1)
mkdir -p "$TARGET/empty-assets" "$TARGET/classes/com/android/tools"
assets_dir=$TARGET/empty-assets
[ -d "$BASE/src/main/assets" ] && assets_dir=$BASE/src/main/assets
cat > "$TARGET/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$assets_dir
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "android-prepare: R.java for $app_pkg + ${#pkgs[@]} extra packages; $TARGET/resources.ap_"
