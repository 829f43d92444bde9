#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that res/ defines to the number that the
code's id-holder classes give it, and defines every view id the holders name (ids.xml), so that aapt's
R matches the numbers in the code. Run it after adding a resource."""
import glob, os, re

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
src, res = root + "/src/main/java/", root + "/src/main/res/"
HOLDERS = {"app/resource/LayoutIds": "layout", "app/resource/ViewIds": "id", "app/resource/StringRes": "string",
           "app/resource/DrawableIds": "drawable", "app/resource/StyleRes": "style",
           "app/resource/TimetableWeightIds": "integer", "app/res/IdRes": "id", "app/res/StringRes": "string",
           "app/res/DimenRes": "dimen", "app/res/DrawableRes2": "drawable", "app/res/IntegerRes": "integer",
           "app/res/ColorRes": "color", "app/dimens/DimenIds": "dimen"}
pins = {}
for holder, kind in HOLDERS.items():
    for name, value in re.findall(r"public static int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", open(src + holder + ".java").read()):
        pins[(kind, name)] = int(value, 0)

defined = set()
for path in glob.glob(res + "*/*"):
    folder, file = path.split("/")[-2:]
    kind, name = folder.split("-")[0], file.split(".")[0]
    if kind == "values":
        if file in ("public.xml", "ids.xml"):
            continue
        text = open(path, encoding="utf-8").read()
        for tag, name in re.findall(r"<(string|color|dimen|integer|style|bool|item type=\"id\")\s[^>]*?name=\"([^\"]+)\"", text):
            defined.add(("id" if tag.startswith("item") else tag, name.replace(".", "_")))
    else:
        defined.add((kind, name))

ids = sorted(n for (k, n) in pins if k == "id")
with open(res + "values/ids.xml", "w") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
    f.writelines(f"    <item type=\"id\" name=\"{n}\"/>\n" for n in ids)
    f.write("</resources>\n")
with open(res + "values/public.xml", "w") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
    # A defined name that no holder numbers gets a number above the holders' of its type, so that aapt
    # never gives it a number a holder means for another name.
    top = {}
    for (kind, name), value in pins.items():
        top[kind] = max(top.get(kind, 0), value)
    for kind, name in sorted(defined):
        if (kind, name) not in pins and kind in top and kind != "style":
            top[kind] += 1
            pins[(kind, name)] = top[kind]
    for (kind, name), value in sorted(pins.items(), key=lambda p: p[1]):
        if kind == "id" or (kind, name) in defined:
            f.write(f"    <public type=\"{kind}\" name=\"{name}\" id=\"0x{value:08x}\"/>\n")
    # Names the holders do not know get numbers above the holders' range of their type, so that aapt
    # does not hand them a holder's number that is still free (a holder name not yet defined).
    top = {}
    for (kind, name), value in pins.items():
        top[kind] = max(top.get(kind, 0), value)
    for kind, name in sorted(defined):
        if kind in top and kind != "id" and (kind, name) not in pins:
            top[kind] += 1
            f.write(f"    <public type=\"{kind}\" name=\"{name}\" id=\"0x{top[kind]:08x}\"/>\n")
    f.write("</resources>\n")
