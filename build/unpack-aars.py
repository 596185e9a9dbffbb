#!/usr/bin/env python3
"""Unpacks the AAR libraries Maven copied under target/aars and compiles the resources with aapt.

Each AAR's classes.jar (and libs/*.jar) goes into target/classes (test-only AARs into
target/test-classes); its res/ is rewritten where Debian's aapt can't read aapt2's values, then
given to aapt with src/main/res, which writes R for the app and for every AAR package.
Usage: unpack-aars.py <project dir>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
ATTR_TAG = re.compile(r'<attr\b[^>]*>')
FORMAT = re.compile(r'\s+format="[^"]*"')


def fix_attr(match):
    tag = match.group(0)
    return FORMAT.sub("", tag) if 'name="android:' in tag else tag


def rewrite_values(res_dir):
    for root, _, files in os.walk(res_dir):
        if not os.path.basename(root).startswith("values"):
            continue
        for name in files:
            path = os.path.join(root, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
            new = ATTR_TAG.sub(fix_attr, new)
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def unzip_jar(data, dest):
    with zipfile.ZipFile(data) as jar:
        jar.extractall(dest)


def unpack(aar, out_dir, classes_dir):
    stamp = os.path.join(out_dir, ".stamp")
    if os.path.exists(stamp) and os.path.exists(classes_dir) and \
            os.path.getmtime(stamp) >= os.path.getmtime(aar):
        return
    shutil.rmtree(out_dir, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out_dir)
    jars = [os.path.join(out_dir, "classes.jar")]
    libs = os.path.join(out_dir, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            unzip_jar(jar, classes_dir)
    if os.path.isdir(os.path.join(out_dir, "res")):
        rewrite_values(os.path.join(out_dir, "res"))
    open(stamp, "w").close()


def aar_package(out_dir):
    with open(os.path.join(out_dir, "AndroidManifest.xml"), encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def main():
    base = sys.argv[1]
    target = os.path.join(base, "target")
    main_aars = set(os.listdir(os.path.join(target, "aars", "main")))
    all_dir = os.path.join(target, "aars", "all")
    res_dirs, packages = [], []
    for name in sorted(os.listdir(all_dir)):
        test_only = name not in main_aars
        classes = os.path.join(target, "test-classes" if test_only else "classes")
        out_dir = os.path.join(target, "aar", name[:-4])
        unpack(os.path.join(all_dir, name), out_dir, classes)
        res = os.path.join(out_dir, "res")
        if not test_only and os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
            packages.append(aar_package(out_dir))
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen,
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(base, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--extra-packages", ":".join(sorted(set(packages))), "-I", FRAMEWORK,
            "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)


if __name__ == "__main__":
    main()
