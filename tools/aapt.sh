#!/usr/bin/env bash
# Android resources with Debian's aapt (v1): R for the app and for every AAR package on the class path
# ($1, from the pom), and target/resources.ap_, which Robolectric loads through test_config.properties.
set -euo pipefail
unpacked=target/aapt
gen=target/generated-sources/r
config=target/test-classes/com/android/tools
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$config"
overlays=()
packages=()
IFS=: read -ra jars <<< "$1"
for jar in "${jars[@]}"; do
  aar=${jar%.jar}.aar
  [[ -f $aar ]] || continue
  dir=$unpacked/$(basename "${jar%.jar}")
  unzip -qo "$aar" 'res/*' R.txt AndroidManifest.xml -d "$dir" 2>/dev/null || true
  if [[ -d $dir/res ]]; then
    # aapt v1 reads aapt2's <id name=".."/> only as <item type="id" name=".."/>, and Debian's framework
    # (API 29) lacks android:lStar (API 31), which androidx.core's ColorStateListItem names.
    { grep -rlZ '<id name=\|android:lStar' "$dir/res" || true; } | xargs -0r sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e 's|<attr name="android:lStar"/>||g'
    overlays+=(-S "$dir/res")
  fi
  if [[ -s $dir/R.txt ]]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F target/resources.ap_
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=ir.ixnenex
PROPS
