#!/usr/bin/env bash
# Makes R.java and the resource package (target/resources.ap_) with Debian's aapt, from the app's
# manifest and res/ and from the AARs that Maven copied to target/aar. The AARs' classes are
# unpacked onto the class path (androidx.test's onto the tests' only), since Maven puts no AAR there.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $T/aar/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    case $(basename "$dir") in
        androidx.test.*) out=$T/test-classes ;;
        *) out=$T/classes
           [ -d "$dir/res" ] && res+=(-S "$dir/res")
           pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)") ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" -I $FRAMEWORK \
    --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T)/resources.ap_
android_custom_package=com.example.lc_xc.repair
PROPS
