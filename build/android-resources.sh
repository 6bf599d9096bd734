#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: puts the classes of every unpacked AAR
# on the class path, has aapt write R.java and the resource package, and tells Robolectric
# where they are.  Arguments: the project's folder, the build folder.
set -euo pipefail
base=$1
target=$2
aars=$target/aars
classes=$target/classes
gen=$target/generated-sources/r
mkdir -p "$classes" "$gen" "$target/test-classes/com/android/tools" "$target/aar-libs"

mkdir -p "$aars"
for aar in "$target"/aar-files/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ -d "$aars/$name" ] || (mkdir -p "$aars/$name" && cd "$aars/$name" && unzip -qo "$aar")
done

res_args=()
packages=()
for dir in "$aars"/*/; do
    dir=${dir%/}
    name=$(basename "$dir")
    stamp=$target/aar-libs/$name.unpacked
    if [ ! -f "$stamp" ]; then
        # an empty classes.jar (support-v4 only names others) makes unzip exit 11
        [ -f "$dir/classes.jar" ] && (cd "$classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/*' || [ $? -eq 11 ])
        # jars inside an AAR may share a name (two common-1.1.1.jar): keep them apart by artifact
        if [ -d "$dir/libs" ]; then
            for jar in "$dir"/libs/*.jar; do
                [ -f "$jar" ] && (cd "$classes" && unzip -qo "$jar" -x 'META-INF/*' || [ $? -eq 11 ])
            done
        fi
        touch "$stamp"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done

# the app's own packages whose code reads an R of its own package (once library modules)
packages+=(net.telvonix.qrcode com.example.form com.telvonix.mydemo)

extra=()
if [ ${#packages[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" "${extra[@]}" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=net.telvonix.mdzhaj
PROPS
