#!/usr/bin/env bash
# Unpacks the libraries' AARs (Maven cannot): their classes join target/classes, and their res is linked
# with the app's by Debian's aapt, which writes R with final ids for the app and for each library package,
# and the resource apk that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
out=$1; framework=$2
gen=$out/generated-sources/r
mkdir -p "$out/aar" "$gen" "$out/classes" "$out/test-classes/com/android/tools"
res=(); packages=()
for aar in "$out"/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'; fi
        # aapt 1 reads neither the bare <id> tag, a format given to a framework attribute, nor an id
        # that a layout names before it declares it.
        if [ -d "$dir/res/values" ]; then
            sed -i -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
                "$dir"/res/values/values.xml
        fi
        if [ -d "$dir/res" ]; then find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +; fi
    fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
manifest=$PWD/src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M "$manifest" -S src/main/res "${res[@]}" -I "$framework" \
    -J "$gen" -F "$out/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.almevio.genratrtools\n' \
    "$manifest" "$out/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
