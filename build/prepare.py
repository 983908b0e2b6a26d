#!/usr/bin/env python3
"""The build's Android step, run by Maven in generate-sources (what the Android Gradle plugin would do).

1. Copies the sources that build into target/src-build: src/main/java and stubs/java, less the first
   commit's files listed in build/not-built.txt.
2. Unpacks the AARs that Maven copied to target/aars: their classes into target/classes, their resources
   (with aapt 2's <id> tags rewritten for aapt 1) under target/aar.
3. Links the resources with aapt 1. The first commit's R.java files hold the ids that the code uses:
   values/public.xml is made from them, so the table gives each defined resource exactly that id, and
   those R.java files are the ones compiled (aapt's copies of them are dropped).
4. Writes Robolectric's test_config.properties and builds the native libraries (src/main/cpp, stubs/native).
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
PACKAGE = "com.td.ispirit_hw"
# R classes that the code imports besides the app's own: the document SDK's package.
OWN_PACKAGES = ["com.evtania.app"]
OWN_R = ["com/td/ispirit_hw/R.java", "com/td/tdcore/R.java", "com/td/tdmy/R.java"]
# Native libraries the app loads and the stand-in source each is built from.
NATIVE_STUBS = {"c++_shared": "stubs/native/empty.c", "marsxlog": "stubs/native/empty.c",
                "sdk_provision": "stubs/native/empty.c", "docsign_sdk": "stubs/native/docsign_sdk.c",
                "docsign_cdata": "stubs/native/empty.c"}


def p(*a):
    return os.path.join(T, *a)


def copy_sources():
    skip = set()
    # NOT_BUILT names another list, for trying a change to what builds without editing this one.
    with open(os.environ.get("NOT_BUILT", os.path.join(ROOT, "build/not-built.txt")), encoding="utf-8") as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith("#"):
                skip.add(line)
    out = p("src-build")
    wanted = {}
    for base in ("src/main/java", "stubs/java"):
        for d, _, files in os.walk(os.path.join(ROOT, base)):
            for n in files:
                full = os.path.join(d, n)
                rel = os.path.relpath(full, ROOT)
                if rel in skip or not n.endswith((".java", ".kt")):
                    continue
                wanted[os.path.relpath(full, os.path.join(ROOT, base))] = full
    for d, _, files in os.walk(out):
        for n in files:
            rel = os.path.relpath(os.path.join(d, n), out)
            if rel not in wanted:
                os.remove(os.path.join(d, n))
    for rel, full in wanted.items():
        dst = os.path.join(out, rel)
        if os.path.exists(dst) and os.path.getmtime(dst) == os.path.getmtime(full) \
                and os.path.getsize(dst) == os.path.getsize(full):
            continue
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(full, dst)


def unzip_into(zf, dest):
    for info in zf.infolist():
        if info.filename == "META-INF/MANIFEST.MF" or info.is_dir():
            continue
        zf.extract(info, dest)


def aapt1_compatible(fp):
    """Rewrites what aapt 2 accepts and aapt 1 refuses, in an unpacked AAR's resource file."""
    s = open(fp, encoding="utf-8").read()
    s2 = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', s)
    # A format given again for a framework attribute reads as a second definition.
    s2 = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', s2)
    # A reference to an id that the layout declares further down.
    s2 = re.sub(r'"@id/', '"@+id/', s2)
    if s2 != s:
        open(fp, "w", encoding="utf-8").write(s2)


def unpack_aars():
    res_dirs, packages = [], list(OWN_PACKAGES)
    for n in sorted(os.listdir(p("aars"))):
        if not n.endswith(".aar"):
            continue
        aar = p("aars", n)
        d = p("aar", n[:-4])
        stamp = d + ".stamp"
        if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar)):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            jars = [os.path.join(d, "classes.jar")]
            if os.path.isdir(os.path.join(d, "libs")):
                jars += [os.path.join(d, "libs", j) for j in os.listdir(os.path.join(d, "libs")) if j.endswith(".jar")]
            for j in jars:
                if os.path.exists(j):
                    with zipfile.ZipFile(j) as z:
                        unzip_into(z, p("classes"))
            for vd, _, files in os.walk(os.path.join(d, "res")):
                for f in files:
                    if f.endswith(".xml"):
                        aapt1_compatible(os.path.join(vd, f))
            open(stamp, "w").close()
        if os.path.isdir(os.path.join(d, "res")):
            res_dirs.append(os.path.join(d, "res"))
        man = os.path.join(d, "AndroidManifest.xml")
        if os.path.exists(man):
            m = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read())
            if m and m.group(1) not in packages:
                packages.append(m.group(1))
    return res_dirs, packages


def framework_apk():
    """An apk that aapt 1 can read, with the attributes newer AndroidX needs (android:lStar)."""
    apk = p("fw", "framework.apk")
    if not os.path.exists(apk):
        os.makedirs(p("fw"), exist_ok=True)
        with zipfile.ZipFile(p("plugins", "android-all-13.jar")) as src, \
                zipfile.ZipFile(apk + ".tmp", "w", zipfile.ZIP_DEFLATED) as dst:
            for info in src.infolist():
                n = info.filename
                if n in ("resources.arsc", "AndroidManifest.xml") or (n.startswith("res/") and not info.is_dir()):
                    dst.writestr(info, src.read(n), zipfile.ZIP_STORED if n == "resources.arsc" else zipfile.ZIP_DEFLATED)
        os.replace(apk + ".tmp", apk)
    return apk


def own_ids():
    """type -> {R name -> id} from the first commit's R.java files (they agree on every shared name)."""
    ids = {}
    for r in OWN_R:
        s = open(os.path.join(ROOT, "src/main/java", r), encoding="utf-8").read()
        for m in re.finditer(r"static final class (\w+) \{(.*?)(?=static final class|\Z)", s, re.S):
            if m.group(1) == "styleable":
                continue
            for v in re.finditer(r"static (?:final )?int (\w+) = (-?\d+|0x[0-9a-fA-F]+);", m.group(2)):
                ids.setdefault(m.group(1), {})[v.group(1)] = int(v.group(2), 0) & 0xFFFFFFFF
    return ids


VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
              "bool": "bool", "integer": "integer", "plurals": "plurals", "array": "array",
              "string-array": "array", "integer-array": "array", "drawable": "drawable", "fraction": "fraction"}


def defined_resources(res):
    """(type, name) of every resource defined under the res folder."""
    found = set()
    for d in os.listdir(res):
        kind = d.split("-")[0]
        for f in os.listdir(os.path.join(res, d)):
            if kind != "values":
                found.add((kind, f.split(".")[0]))
                continue
            s = open(os.path.join(res, d, f), encoding="utf-8").read()
            for m in re.finditer(r"<(\w[\w-]*)\s[^>]*?name=\"([^\"]+)\"[^>]*?>", s):
                tag, name = m.group(1), m.group(2)
                if tag == "item":
                    t = re.search(r'type="(\w+)"', m.group(0))
                    if t:
                        found.add((t.group(1), name))
                elif tag in VALUE_TAGS and not name.startswith("android:"):
                    found.add((VALUE_TAGS[tag], name))
    return found


def app_res():
    out = p("res-app")
    shutil.rmtree(out, ignore_errors=True)
    src = os.path.join(ROOT, "src/main/res")
    if os.path.isdir(src):
        shutil.copytree(src, out)
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    ids = own_ids()
    defined = defined_resources(out)
    by_r_name = {(t, n.replace(".", "_")): n for t, n in defined}
    lines = []
    for name, v in sorted(ids.get("id", {}).items()):
        lines.append(f'  <item type="id" name="{name}"/>')
    with open(os.path.join(out, "values", "zz_own_ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n" + "\n".join(lines) + "\n</resources>\n")
    pub = []
    for t, names in sorted(ids.items()):
        # aapt 1 wants attr as the package's first type, where R.java has anim: attr and anim keep the
        # ids aapt gives them (code names neither; styleable arrays then miss the app's own attrs).
        if t in ("attr", "anim"):
            continue
        for name, v in sorted(names.items()):
            real = name if t == "id" else by_r_name.get((t, name))
            if real:
                pub.append(f'  <public type="{t}" name="{real}" id="0x{v:08x}"/>')
    with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n" + "\n".join(pub) + "\n</resources>\n")
    return out


def aapt(res_dirs, packages):
    gen = p("generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(p("res-out"), exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-S", app_res()]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", framework_apk(), "-J", gen, "-F", p("res-out", "resources.ap_")]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")
    for own in OWN_R:
        f = os.path.join(gen, own)
        if os.path.exists(f):
            os.remove(f)
    cfg = p("test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={p('res-out', 'resources.ap_')}\n"
                f"android_merged_manifest={os.path.join(ROOT, 'src/main/AndroidManifest.xml')}\n"
                f"android_custom_package={PACKAGE}\n")


def native():
    os.makedirs(p("native"), exist_ok=True)
    java_home = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    inc = ["-I" + os.path.join(java_home, "include"), "-I" + os.path.join(java_home, "include", "linux")]
    libs = dict(NATIVE_STUBS)
    cpp = os.path.join(ROOT, "src/main/cpp")
    if os.path.isdir(cpp):
        for f in os.listdir(cpp):
            if f.endswith(".c"):
                libs[f[:-2]] = os.path.join("src/main/cpp", f)
    for name, src in libs.items():
        out = p("native", f"lib{name}.so")
        srcf = os.path.join(ROOT, src)
        if os.path.exists(out) and os.path.getmtime(out) >= os.path.getmtime(srcf):
            continue
        subprocess.run(["gcc", "-shared", "-fPIC", "-O2", *inc, srcf, "-o", out], check=True)


if __name__ == "__main__":
    os.makedirs(p("classes"), exist_ok=True)
    copy_sources()
    res_dirs, packages = unpack_aars()
    aapt(res_dirs, packages)
    native()
