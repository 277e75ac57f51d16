#!/usr/bin/env bash
# Run by Maven (generate-sources): Debian's aapt builds R.java and the resource package from the
# app's res and every unpacked AAR's res, then tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
T=target
O=${RES_OUT:-$T}   # where R.java, the resource package and the Robolectric config go
res=(-S src/main/res)
[ -d src/main/assets ] && res+=(-A src/main/assets)
pkgs=(com.solnorio.android.library.webase com.solnorio.android.user.library com.lorrivex.sunflower.view)
for d in $T/aar/*/; do
    case $d in *com.android.support.*) continue;; esac   # classes only, see pom.xml
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p $O/generated-sources/r $O/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $O/generated-sources/r -F $O/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $O/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $O && pwd)/resources.ap_
android_custom_package=com.norvador.jlbsales
EOT
