#!/usr/bin/env python3
"""Points the old support-library names in the given class files at their AndroidX classes, as a
Gradle build's Jetifier does for a library built against the support library. Rewrites only the
constant pool's UTF-8 entries; everything else in the class file stays as it is."""
import struct, sys

MAP = [(b"android/support/v7/app/AppCompatActivity", b"androidx/appcompat/app/AppCompatActivity"),
       (b"android/support/v7/app/ActionBar", b"androidx/appcompat/app/ActionBar"),
       (b"android/support/v7/view/ContextThemeWrapper", b"androidx/appcompat/view/ContextThemeWrapper")]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

def jetify(path):
    data = open(path, "rb").read()
    count = struct.unpack(">H", data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + n]
            for old, new in MAP:
                text = text.replace(old, new)
            out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
            pos += 3 + n
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    open(path, "wb").write(b"".join(out))

for p in sys.argv[1:]:
    jetify(p)
