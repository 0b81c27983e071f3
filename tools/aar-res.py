#!/usr/bin/env python3
"""Copies the AARs' res folders to target/aar-res in the form that Debian's aapt (v1) reads:
<id name=x/> becomes <item type="id" name=x/>, a styleable's repeated attr is kept once,
a layout's reference to a later id declares it, and uses of framework attributes
newer than Debian's framework-res are dropped (see newer_android_attrs)."""
import os, re, shutil, subprocess, sys

src, dst, framework = sys.argv[1], sys.argv[2], sys.argv[3]
KNOWN = set(re.findall(r'android:attr/(\w+)', subprocess.run(
    ['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout))


NEWER = set()


def newer_attr(m):
    if m.group(1) in KNOWN:
        return m.group(0)
    NEWER.add(m.group(1))
    return '<attr name="android_%s"/>' % m.group(1)


def newer_android_attrs(text):
    """Drops the uses of framework attributes that the older framework-res lacks; in a styleable
    such an attribute becomes the app's attribute android_X, so that R keeps the field Styleable_android_X."""
    text = re.sub(r'<attr name="android:(\w+)"\s*/>', newer_attr, text)
    text = re.sub(r'<item name="android:(\w+)">[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in KNOWN else '', text)
    return re.sub(r'\sandroid:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in KNOWN else '', text)
ID = re.compile(r'<id name="([^"]+)"\s*/>')
for aar in sorted(os.listdir(src)):
    res = os.path.join(src, aar, 'res')
    if not os.path.isdir(res):
        continue
    out = os.path.join(dst, aar)
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(res, out)
    for d in os.listdir(out):
        if not d.startswith('values'):
            for f in os.listdir(os.path.join(out, d)):
                path = os.path.join(out, d, f)
                if f.endswith('.xml'):
                    text = open(path, encoding='utf-8').read()
                    open(path, 'w', encoding='utf-8').write(newer_android_attrs(text))
        if d.startswith('layout'):
            for f in os.listdir(os.path.join(out, d)):
                path = os.path.join(out, d, f)
                text = open(path, encoding='utf-8').read()
                open(path, 'w', encoding='utf-8').write(text.replace('"@id/', '"@+id/'))
        if not d.startswith('values'):
            continue
        for f in os.listdir(os.path.join(out, d)):
            path = os.path.join(out, d, f)
            text = open(path, encoding='utf-8').read()
            text = newer_android_attrs(ID.sub(r'<item type="id" name="\1"/>', text))
            text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)

            def dedupe(m):
                seen, lines = set(), []
                for line in m.group(0).split('\n'):
                    a = re.search(r'<attr [^>]*name="([^"]+)"[^>]*/>', line)
                    if a and a.group(1) in seen:
                        continue
                    if a:
                        seen.add(a.group(1))
                    lines.append(line)
                return '\n'.join(lines)
            text = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)
            open(path, 'w', encoding='utf-8').write(text)
os.makedirs(os.path.join(dst, '_compat', 'values'), exist_ok=True)
with open(os.path.join(dst, '_compat', 'values', 'attrs.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(NEWER):
        f.write('    <attr name="android_%s" format="reference|string|integer|float|boolean|color|dimension|fraction"/>\n' % name)
    f.write('</resources>\n')
