#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the libraries' AARs (copied to target/aars by
# maven-dependency-plugin) onto the class path, compiles the resources with Debian's aapt into
# target/resources.ap_ and writes R.java for the app and for each library.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aars/x
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$X" "$GEN" "$T/aars/classes" "$T/aars/test-classes"
mkdir -p "$X" "$GEN" "$T/aars/classes" "$T/aars/test-classes" "$T/aapt" "$T/classes" "$T/test-classes"

unpack() { # aar, classes dir
    local name; name=$(basename "$1" .aar)
    unzip -qo "$1" -d "$X/$name"
    [ -f "$X/$name/classes.jar" ] && unzip -qo "$X/$name/classes.jar" -d "$2"
    for jar in "$X/$name"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
    return 0
}
for aar in "$T"/aars/*.aar; do unpack "$aar" "$T/aars/classes"; done
for aar in "$T"/aars/test/*.aar; do unpack "$aar" "$T/aars/test-classes"; done
cp -r "$T/aars/classes/." "$T/classes/"
cp -r "$T/aars/test-classes/." "$T/test-classes/"

# aapt v1 rejects a few constructs of newer AARs: mend them in the unpacked copies.
res_dirs=()
for dir in "$X"/material-*/res "$X"/*/res; do
    [ -d "$dir" ] || continue
    case " ${res_dirs[*]-} " in *" $dir "*) continue ;; esac
    find "$dir" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
        -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
        -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    rtxt="$(dirname "$dir")/R.txt"
    if [ -f "$rtxt" ]; then
        mkdir -p "$dir/values"
        { echo '<resources>'
          awk '$2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' "$rtxt"
          echo '</resources>'; } > "$dir/values/aapt_ids.xml"
    fi
    res_dirs+=("$dir")
done

args=()
for dir in "${res_dirs[@]}"; do args+=(-S "$dir"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S src/main/res "${args[@]}" \
    -J "$GEN" --output-text-symbols "$T/aapt" -F "$T/resources.ap_"

# Each library reads its resources through its own R class, with the ids that aapt gave.
python3 - "$T/aapt/R.txt" "$GEN" "$X" <<'EOF'
import os, re, sys
merged, gen, x = sys.argv[1:]
final = {}
for line in open(merged):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    final[(typ, name)] = (kind, value)
packages = {}
for lib in sorted(os.listdir(x)):
    rtxt, manifest = os.path.join(x, lib, 'R.txt'), os.path.join(x, lib, 'AndroidManifest.xml')
    if not (os.path.exists(rtxt) and os.path.exists(manifest)):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    entries = packages.setdefault(package, {})
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in final:
            entries.setdefault(parts[1], set()).add(parts[2])
for package, entries in packages.items():
    if package == 'com.app' or not entries:
        continue
    out = ['package %s;' % package, 'public final class R {']
    for typ in sorted(entries):
        out.append('  public static final class %s {' % typ)
        for name in sorted(entries[typ]):
            kind, value = final[(typ, name)]
            value = value if kind == 'int' else 'new int[]' + value
            out.append('    public static %s %s = %s;' % (kind, name, value))
        out.append('  }')
    out.append('}')
    path = os.path.join(gen, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, 'R.java'), 'w').write('\n'.join(out) + '\n')
EOF
