#!/bin/bash
# Build step run by the pom (generate-sources): puts the classes of the unpacked AARs on the class
# paths, runs aapt over the app's and the AARs' resources to write R and the resource package, and
# writes the file through which Robolectric finds them.
set -e
base=$1
target=$2
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

unpack() { # aar file, class dir
    local dir="${1%.aar}"
    [ -d "$dir" ] && [ "$dir" -nt "$1" ] && return
    rm -rf "$dir"
    unzip -qo "$1" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" >/dev/null 2>&1 || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null
    done
    touch "$dir"
}
for aar in "$target"/aar/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar-test/*.aar; do unpack "$aar" "$target/test-classes"; done

res=()
packages=fenterio.cybercafe:io.rong.imkit
for d in "$target"/aar/*/; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$packages" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=fenterio.cybercafe.main
PROPS
