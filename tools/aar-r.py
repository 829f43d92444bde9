#!/usr/bin/env python3
"""Writes the R class of each library AAR (its R.txt names, in its manifest's package) under
target/generated-sources/aar-r. An app build merges library resources and numbers them; aapt here can't
build the AARs' resources, so each name gets a number of its own in type bytes the app doesn't use, the
same name the same number across libraries. Library code then finds its R fields, and ids it uses as
view-tag keys are app-specific ids."""
import glob, os, re, sys, zipfile

build = sys.argv[1]
out = os.path.join(build, "generated-sources", "aar-r")
numbers, next_entry = {}, {}
types = {}

def number(kind, name):
    if (kind, name) not in numbers:
        byte = types.setdefault(kind, 0x30 + len(types))
        next_entry[kind] = next_entry.get(kind, 0) + 1
        numbers[(kind, name)] = 0x7f000000 | byte << 16 | next_entry[kind]
    return numbers[(kind, name)]

for aar in sorted(glob.glob(os.path.join(build, "aar", "*.aar"))):
    with zipfile.ZipFile(aar) as z:
        if "R.txt" not in z.namelist():
            continue
        symbols = z.read("R.txt").decode().splitlines()
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
    if not symbols:
        continue
    classes = {}
    for line in symbols:
        kind, rtype, name, value = line.split(" ", 3)
        if kind == "int[]":
            attrs = re.findall(r"0x[0-9a-fA-F]+", value)
            names = [s.split(" ")[2][len(name) + 1:] for s in symbols if s.startswith("int styleable " + name + "_")]
            ids = ", ".join(str(number("attr", n.replace("android_", "android:"))) for n in names) if len(names) == len(attrs) else ", ".join("0" for _ in attrs)
            classes.setdefault(rtype, []).append(f"public static int[] {name} = {{ {ids} }};")
        elif rtype == "styleable":
            classes.setdefault(rtype, []).append(f"public static int {name} = {value};")
        else:
            classes.setdefault(rtype, []).append(f"public static int {name} = {number(rtype, name)};")
    folder = os.path.join(out, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write(f"package {package};\n\npublic final class R {{\n")
        for rtype, fields in classes.items():
            f.write(f"    public static final class {rtype} {{\n" + "".join(f"        {x}\n" for x in fields) + "    }\n")
        f.write("}\n")
