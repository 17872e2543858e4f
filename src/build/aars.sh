#!/bin/bash
# Called by exec-maven-plugin in generate-sources (see pom.xml).
# Unpacks every AAR that Maven resolved, puts its classes.jar and libs/*.jar on the class path
# (extracted into target/classes for main AARs, target/test-classes for test-only AARs), and
# compiles the app's res and assets plus each AAR's res into one resources apk
# (target/resources.ap_) with aapt, generating R.java for the app, for cn.talbetec.android and
# for every AAR package that has resources.
# Args: <local repository> <target dir> <src/main dir> <main AAR list> <test AAR list>
# (the lists come from dependency:build-classpath: paths separated by ':', in Maven's resolution
#  order; the test list repeats the main AARs).
set -euo pipefail
REPO=$1 T=$2 MAIN=$3 MAIN_LIST=$4 TEST_LIST=$5
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
A=$T/aars
mkdir -p "$A" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res_args=(-S "$MAIN/res")   # first -S wins; later ones are overlays (--auto-add-overlay)
packages=(cn.talbetec.android)
declare -A seen=()

unpack_list() { # $1 list file, $2 directory that receives the classes
  local list=$1 out=$2 aar rel name d pkg j
  local -a aars
  IFS=: read -ra aars < <(tr -d '\n' < "$list"; echo)
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    # groupId.artifactId-version: two AARs may share an artifactId
    rel=${aar#"$REPO"/}; rel=$(dirname "$(dirname "$rel")")
    name=$(dirname "$rel" | tr / .).$(basename "$aar" .aar)
    [ -z "${seen[$name]:-}" ] || continue
    seen[$name]=1
    d=$A/$name
    if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
      rm -rf "$d" && mkdir -p "$d"
      (cd "$d" && jar xf "$aar")
      touch "$d/.unpacked"
    fi
    if [ ! -f "$out/.aar-$name" ]; then
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
      done
      rm -f "$out/META-INF/MANIFEST.MF"
      touch "$out/.aar-$name"
    fi
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
      res_args+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then   # the library's code uses its own R class
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [[ " ${packages[*]} " == *" $pkg "* ]] || packages+=("$pkg")
    fi
  done
}
unpack_list "$MAIN_LIST" "$T/classes"
unpack_list "$TEST_LIST" "$T/test-classes"

cmd=(aapt package -f -m --auto-add-overlay -M "$MAIN/AndroidManifest.xml" "${res_args[@]}"
     -A "$MAIN/assets" -I "$FRAMEWORK" -F "$T/resources.ap_" -J "$T/generated-sources/r"
     --extra-packages "$(IFS=:; echo "${packages[*]}")")
echo "${cmd[*]}" > "$T/aapt-command.txt"
"${cmd[@]}"
