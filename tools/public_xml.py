#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that exists in src/main/res to R.java's id."""
import os, re, sys, glob, collections
import xml.etree.ElementTree as ET

root = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
rjava = open(os.path.join(root, 'src/main/java/com/cyreto/studentupzm/R.java'), encoding='utf-8').read()
ids = {}
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
    t = m.group(1)
    if t == 'styleable':
        continue
    for n, v in re.findall(r'int (\w+)=(0x[0-9a-fA-F]+);', m.group(2)):
        ids[(t, n)] = int(v, 16)
# the type byte most of a type's entries carry
major = {}
for t in set(t for t, _ in ids):
    major[t] = collections.Counter((v >> 16) & 0xff for (tt, _), v in ids.items() if tt == t).most_common(1)[0][0]

exist = set()
for d in os.listdir(res):
    base = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        path = os.path.join(res, d, f)
        if base != 'values':
            exist.add((base, f.split('.')[0]))
            if f.endswith('.xml') and base in ('layout', 'menu', 'drawable', 'color', 'anim'):
                for idn in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()):
                    exist.add(('id', idn))
        elif f != 'public.xml':
            for el in ET.parse(path).getroot():
                tag, name = el.tag, el.get('name')
                if tag == 'item':
                    tag = el.get('type')
                elif tag in ('string-array', 'integer-array'):
                    tag = 'array'
                elif tag == 'declare-styleable':
                    for a in el.findall('attr'):
                        exist.add(('attr', a.get('name')))
                    continue
                exist.add((tag, name))
out, missing = [], []
for (t, n) in sorted(exist):
    v = ids.get((t, n))
    if v is None:
        if not (t == 'attr' and ':' in (n or '')):
            missing.append(f'{t}/{n}')
        continue
    if (v >> 16) & 0xff != major[t]:
        print(f'warning: {t}/{n} has id {v:#x} outside its type; not pinned', file=sys.stderr)
        continue
    out.append(f'    <public type="{t}" name="{n}" id="0x{v:08x}"/>')
with open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8') as fh:
    fh.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Pins each resource to the id that R.java gives it. -->\n<resources>\n')
    fh.write('\n'.join(out) + '\n</resources>\n')
if missing:
    print('not in R.java (unpinned): ' + ' '.join(missing), file=sys.stderr)
print(f'public.xml: {len(out)} resources pinned')
