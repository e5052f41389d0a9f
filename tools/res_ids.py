#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml and public.xml before aapt runs (build step).

ids.xml declares every id that a layout or the Java code names, so that aapt1 accepts a public id for it.
public.xml gives each resource that res/ defines the id that the committed R.java records, so that the
generated R keeps R.java's values. A resource that R.java lacks gets no public line.
"""
import os
import re
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src', 'main', 'res')
VALUES = os.path.join(RES, 'values')
RECORD = os.path.join(ROOT, 'src', 'main', 'java', 'com', 'velralio', 'android', 'customer', 'R.java')
GENERATED = ('ids.xml', 'public.xml')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'integer': 'integer',
              'bool': 'bool', 'drawable': 'drawable', 'plurals': 'plurals'}


def recorded_ids():
    ids, kind = {}, None
    for line in open(RECORD, encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'static final int (\w+)=(0x[0-9a-f]+);', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = m.group(2)
    return ids


def defined_resources():
    found, ids = set(), set()
    for folder in sorted(os.listdir(RES)):
        path = os.path.join(RES, folder)
        kind = folder.split('-')[0]
        for name in sorted(os.listdir(path)):
            file = os.path.join(path, name)
            if kind != 'values':
                found.add((kind, name.split('.')[0]))
                if name.endswith('.xml'):
                    ids.update(re.findall(r'@\+id/(\w+)', open(file, encoding='utf-8').read()))
                continue
            if name in GENERATED:
                continue
            for element in ET.parse(file).getroot().iter():
                resource_name = element.get('name')
                if element.tag in VALUE_TAGS and resource_name and ':' not in resource_name:
                    found.add((VALUE_TAGS[element.tag], resource_name))
                elif element.tag == 'item' and element.get('type') and resource_name:
                    found.add((element.get('type'), resource_name))
    return found, ids


def code_ids():
    ids = set()
    for folder, _, files in os.walk(os.path.join(ROOT, 'src', 'main', 'java')):
        for name in files:
            if name.endswith('.java') and name != 'R.java':
                ids.update(re.findall(r'R\.id\.(?!class\b)(\w+)', open(os.path.join(folder, name), encoding='utf-8').read()))
    return ids


def write(name, lines):
    text = '<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/res_ids.py; do not edit. -->\n<resources>\n'
    text += ''.join('    %s\n' % line for line in lines) + '</resources>\n'
    path = os.path.join(VALUES, name)
    if not os.path.exists(path) or open(path, encoding='utf-8').read() != text:
        open(path, 'w', encoding='utf-8').write(text)


def main():
    record = recorded_ids()
    found, layout_ids = defined_resources()
    ids = sorted(layout_ids | code_ids())
    write('ids.xml', ['<item type="id" name="%s"/>' % name for name in ids])
    found |= {('id', name) for name in ids}
    write('public.xml', ['<public type="%s" name="%s" id="%s"/>' % (kind, name, record[(kind, name.replace('.', '_'))])
                         for kind, name in sorted(found) if (kind, name.replace('.', '_')) in record])


if __name__ == '__main__':
    main()
