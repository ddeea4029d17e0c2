#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes
# and compiles the app's resources with theirs through Debian's aapt, which also writes R.java.
set -e
cd "$(dirname "$0")"
rm -rf target/aar target/gen
mkdir -p target/aar target/gen target/classes
res="-S src/main/res"
packages=""
for aar in target/aars/*.aar; do
	dir=target/aar/$(basename "$aar" .aar)
	unzip -qo "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then
		unzip -qo "$dir/classes.jar" -d target/classes
	fi
	if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
		res="$res -S $dir/res"
		packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/resources.ap_ \
	--extra-packages "${packages#:}"
