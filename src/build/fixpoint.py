#!/usr/bin/env python3
"""Recomputes src/build/kept-out.txt: the largest set of sources under src/main/java that compiles.

Starts from every source (or, with --current, from those not kept out now), runs `mvn -o compile`,
keeps out each file that the compilers report errors in (with --closure, also the files that name a
class of a kept-out file: fewer rounds, but it may keep out a few files too many), and repeats until
the build passes.
Errors in stubs/ or in the generated R classes stop it: those are mended by hand.
The second copies named in src/build/twins.txt are never built.
Usage: python3 src/build/fixpoint.py [--current] [--add LIST] [--closure] [--errors FILE]
  (LIST: sources to try beside those in the build now; FILE: every round's errors)
"""
import os, re, shutil, subprocess, sys
from collections import defaultdict

ROOT = subprocess.run(["git", "rev-parse", "--show-toplevel"], capture_output=True, text=True, check=True).stdout.strip()
SRC = os.path.join(ROOT, "src/main/java")
KEPT = os.path.join(ROOT, "src/build/kept-out.txt")
TWINS = os.path.join(ROOT, "src/build/twins.txt")
FILTERED = os.path.join(ROOT, "target/filtered-src") + "/"

def all_sources():
    out = []
    for d, _, files in os.walk(SRC):
        for f in files:
            out.append(os.path.relpath(os.path.join(d, f), SRC))
    return set(out)

IDENT = re.compile(r"(?<![\w.])([A-Za-z_]\w*)")
PKG = re.compile(r"^\s*package\s+([\w.]+)", re.M)
IMPORT = re.compile(r"^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?", re.M)
JAVA_DECL = re.compile(r"^(?:public\s+|final\s+|abstract\s+)*(?:class|interface|enum|@interface)\s+(\w+)", re.M)
KT_DECL = re.compile(r"^(?:(?:public|internal|private|open|abstract|sealed|data|inline|final|enum|annotation|inner)\s+)*(?:class|interface|object|typealias|fun(?:\s*<[^>]*>)?\s+(?:[\w.<>?]+\.)?|val\s+(?:[\w.<>?]+\.)?|var\s+(?:[\w.<>?]+\.)?|const\s+val\s+)\s*(\w+)", re.M)

def index(files):
    info = {}
    for rel in files:
        if not rel.endswith((".java", ".kt")):
            continue
        text = open(os.path.join(SRC, rel), encoding="utf-8", errors="replace").read()
        m = PKG.search(text)
        pkg = m.group(1) if m else ""
        names = set((JAVA_DECL if rel.endswith(".java") else KT_DECL).findall(text))
        base = os.path.basename(rel).split(".")[0]
        names.add(base)
        if rel.endswith(".kt"):
            jn = re.search(r'@file:JvmName\("(\w+)"\)', text)
            names.add(jn.group(1) if jn else base + "Kt")
        imports = IMPORT.findall(text)
        info[rel] = (pkg, names, imports, set(IDENT.findall(text)), text)
    return info

def dependents(info):
    """(pkg, name) -> files that name it."""
    by_name = defaultdict(set)
    for rel, (pkg, names, imports, tokens, text) in info.items():
        explicit = {i.rsplit(".", 1)[-1]: i for i, star in imports if not star}
        for i, star in imports:
            if star:
                by_name[("*", i)].add(rel)
            else:
                parts = i.split(".")
                for k in range(1, len(parts)):
                    by_name[(".".join(parts[:k]), parts[k])].add(rel)
        for t in tokens:
            if t not in explicit:
                by_name[(pkg, t)].add(rel)
    return by_name

def closure(removed, keep, info, by_name):
    queue, out = list(removed), set(removed)
    while queue:
        f = queue.pop()
        if f not in info:
            continue
        pkg, names, _, _, _ = info[f]
        for n in names:
            users = set(by_name.get((pkg, n), ()))
            users |= {g for g in by_name.get(("*", pkg), ()) if n in info[g][3]}
            for g in users:
                if g in keep and g not in out:
                    out.add(g)
                    queue.append(g)
    return out

ERR = [re.compile(r"^\[ERROR\] (?:e: )?file://(\S+?\.kt):? ?\(?\d+"), re.compile(r"^e: file://(\S+?\.kt):"),
       re.compile(r"^\[ERROR\] (\S+?\.(?:java|kt)):\[\d+"), re.compile(r"^\[ERROR\] (\S+?\.kt): \(\d+")]

def build():
    # Classes left by an earlier build would stand in for sources kept out since: start clean.
    for d in ("target/classes", "target/kotlin-classes"):
        shutil.rmtree(os.path.join(ROOT, d), ignore_errors=True)
    p = subprocess.run(["mvn", "-B", "-o", "compile"], cwd=ROOT, capture_output=True, text=True)
    files, foreign = set(), []
    for line in p.stdout.splitlines():
        for rx in ERR:
            m = rx.match(line)
            if m:
                path = m.group(1)
                if path.startswith(FILTERED):
                    files.add(path[len(FILTERED):])
                else:
                    foreign.append(line)
                break
    return p.returncode == 0, files, foreign, p.stdout

def main():
    everything = all_sources()
    kept = set(open(KEPT).read().split()) if os.path.exists(KEPT) else set()
    keep = (everything - kept) if "--current" in sys.argv else set(everything)
    if "--add" in sys.argv:
        keep |= set(open(sys.argv[sys.argv.index("--add") + 1]).read().split()) & everything
    keep -= set(open(TWINS).read().split())
    info = index(everything)
    by_name = dependents(info)
    rnd = 0
    while True:
        rnd += 1
        with open(KEPT, "w") as f:
            f.write("".join(p + "\n" for p in sorted(everything - keep)))
        ok, bad, foreign, log = build()
        if "--errors" in sys.argv:
            with open(sys.argv[sys.argv.index("--errors") + 1], "a") as f:
                lines, keepnext = [], False
                for l in log.splitlines():
                    keepnext = l.startswith("[ERROR] /") or (keepnext and l.startswith("  ") and not l.startswith("["))
                    if keepnext:
                        lines.append(l + "\n")
                f.write(f"== round {rnd}\n" + "".join(lines))
        print(f"round {rnd}: {len(keep)} in, {len(bad)} with errors", flush=True)
        if ok:
            break
        if foreign:
            print("\n".join(foreign[:40]))
            sys.exit("errors outside src/main/java: mend them by hand")
        if not bad:
            print(log[-4000:])
            sys.exit("the build failed with no error to attribute")
        drop = closure(bad, keep, info, by_name) if "--closure" in sys.argv else bad
        keep -= drop
    print(f"{len(keep)} of {len(everything)} sources in the build")

if __name__ == "__main__":
    main()
