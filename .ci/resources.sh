#!/usr/bin/env bash
# Build step (generate-sources): puts the classes of every AAR dependency on the class path
# and runs aapt over the app's res/ and the AARs' res/, which writes R.java and resources.apk.
# Arguments: project dir, build dir, framework-res.apk.
set -euo pipefail
base=$1; target=$2; framework=$3
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r" "$target/android"
res_args=(-S "$base/src/main/res")
packages=()
for scope in main test; do
  out="$target/classes"; [ "$scope" = test ] && out="$target/aar-test-classes"
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      # unzip exits 11 on a jar that holds only META-INF (support-v4's): nothing to extract
      unzip -qq -o "$jar" -d "$out" || [ $? -eq 11 ]
    done
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      if [ -e "$dir/classes.jar" ] && [ "$(unzip -p "$dir/classes.jar" | grep -caF "${pkg//.//}/R\$")" != 0 ]; then
        packages+=("$pkg")
      fi
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]:-}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${assets[@]}" -J "$target/generated-sources/r" -F "$target/android/resources.apk" \
  ${extra:+--extra-packages "$extra"}
# the app's own Manifest.java (src/main/java) stands for the one aapt writes from <permission>
rm -f "$target/generated-sources/r/com/garnotra/ehome/Manifest.java"
