#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, phase generate-sources), after
# maven-dependency-plugin copied the AARs to target/aar/main (compile scope)
# and target/aar/all (every scope). It
#   1. explodes each AAR and unzips its classes.jar (and libs/*.jar) into
#      target/classes (compile-scope AARs) or target/test-classes (test-only AARs,
#      e.g. androidx.test:monitor that Robolectric needs);
#   2. runs aapt over the app's res plus every compile-scope AAR's res:
#      R.java for the app and each library package -> target/generated-sources/r,
#      compiled resources + binary manifest -> target/resources.ap_;
#   3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail

BASE=$(cd "${1:-.}" && pwd)
TARGET=${2:-$BASE/target}
mkdir -p "$TARGET" && TARGET=$(cd "$TARGET" && pwd)
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

EXPLODED=$TARGET/aar/exploded
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
mkdir -p "$EXPLODED" "$GEN" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

res_args=()
packages=()
shopt -s nullglob
for aar in "$TARGET"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [[ -f "$TARGET/aar/main/$name.aar" ]]; then
    dest=$TARGET/classes
  else
    dest=$TARGET/test-classes
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [[ -f "$jar" ]] || continue
    if unzip -Z1 "$jar" 'META-INF/*' >/dev/null 2>&1; then
      unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
    else
      unzip -q -o "$jar" -d "$dest"
    fi
  done
  # resources of compile-scope AARs go into the app's resource table
  if [[ $dest == "$TARGET/classes" && -d "$dir/res" && -n "$(ls -A "$dir/res")" ]]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -J "$GEN" \
  -M "$MANIFEST" \
  -S "$APP_RES" "${res_args[@]}" \
  -A "$APP_ASSETS" \
  --extra-packages "$extra" \
  -I "$FRAMEWORK" \
  -F "$APK"

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOF
echo "android-prep: ${#packages[@]} library res packages, R.java in $GEN, resources in $APK"
