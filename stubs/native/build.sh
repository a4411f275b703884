#!/usr/bin/env bash
# Builds each stubs/native/<Name>.c into target/native/lib<Name>.so: the plain JNI stand-ins for native
# libraries that no registry serves (each .c file says at its top what it stands in for).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-$here/../../target/native}
mkdir -p "$out"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
shopt -s nullglob
for c in "$here"/*.c; do
  name=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$name.so" "$c"
done
