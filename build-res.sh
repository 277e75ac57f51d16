#!/usr/bin/env bash
# Run by Maven (generate-sources): Debian's aapt builds R.java and the resource package from the
# app's res and every unpacked AAR's res, then tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
target=target
out=${RES_OUT:-$target}   # where R.java, the resource package and the Robolectric config go
res=(-S src/main/res)
[ -d src/main/assets ] && res+=(-A src/main/assets)
pkgs=(com.solnorio.android.library.webase com.solnorio.android.user.library com.lorrivex.sunflower.view)
for aar in $target/aar/*/; do
    case $aar in *com.android.support.*) continue;; esac   # classes only, see pom.xml
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    pkg=$(tr '\n' ' ' < "$aar/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
mkdir -p $out/generated-sources/r $out/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r -F $out/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $out/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $out && pwd)/resources.ap_
android_custom_package=com.norvador.jlbsales
EOT
