#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), standing in for the Android Gradle plugin:

1. unpacks each AAR in target/aars: its classes.jar and libs/*.jar into target/classes;
2. filters each AAR's res/ for Debian's aapt v1 (API 29) and runs one `aapt package` over the app's
   and the libraries' resources: R.java for the app and each library package, and the resources APK;
3. writes BuildConfig.java (build type, version, the config server's URL);
4. writes com/android/tools/test_config.properties, which points Robolectric at the manifest and APK.

Usage: resources.py <target dir> <aapt> <framework-res.apk> <build type> <api url> <version>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

target, aapt, framework, build_type, api_url, version = sys.argv[1:7]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
app_res = os.path.join(root, 'src', 'main', 'res')
aars = os.path.join(target, 'aars')
classes = os.path.join(target, 'classes')
lib_res = os.path.join(target, 'aar-res')
gen = os.path.join(target, 'generated-sources', 'aapt')
apk = os.path.join(target, 'resources.ap_')
PACKAGE = 'com.braderen.cherish'
# The first commit ships androidx.cardview.R itself; aapt must not write a second one.
OWN_R = {'androidx.cardview'}


def newer(src, stamp):
    return not os.path.exists(stamp) or os.path.getmtime(src) > os.path.getmtime(stamp)


def unpack_jar(data):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            keep = name.startswith('META-INF/services/') or name.endswith('.kotlin_module')
            if name.endswith('/') or name.startswith('META-INF/') and not keep:
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(jar.read(name))


def too_new(folder):
    m = re.search(r'-v(\d+)$', folder)
    return m is not None and int(m.group(1)) >= 30


def filter_xml(path, values):
    text = open(path, encoding='utf-8').read()
    fixed = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    fixed = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', fixed)
    if values:
        fixed = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', fixed)
    else:
        fixed = fixed.replace('"@id/', '"@+id/')
    if fixed != text:
        open(path, 'w', encoding='utf-8').write(fixed)


def unpack_aar(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(lib_res, name)
    stamp = os.path.join(dest, '.stamp')
    if newer(aar, stamp):
        shutil.rmtree(dest, ignore_errors=True)
        os.makedirs(dest)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == 'classes.jar' or entry.startswith('libs/') and entry.endswith('.jar'):
                    tmp = os.path.join(dest, entry.replace('/', '_'))
                    with open(tmp, 'wb') as f:
                        f.write(z.read(entry))
                    unpack_jar(tmp)
                    os.remove(tmp)
                elif entry.startswith('res/') and not entry.endswith('/') or entry in ('AndroidManifest.xml', 'R.txt'):
                    folder = entry.split('/')[1] if entry.startswith('res/') else ''
                    if too_new(folder):
                        continue
                    out = os.path.join(dest, entry)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, 'wb') as f:
                        f.write(z.read(entry))
                    if out.endswith('.xml') and folder:
                        filter_xml(out, folder.startswith('values'))
        open(stamp, 'w').close()
    res = os.path.join(dest, 'res')
    package = None
    man = os.path.join(dest, 'AndroidManifest.xml')
    if os.path.exists(man):
        m = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read())
        package = m.group(1) if m else None
    rtxt = os.path.join(dest, 'R.txt')
    has_r = os.path.exists(rtxt) and os.path.getsize(rtxt) > 0
    return (res if os.path.isdir(res) else None), (package if has_r else None)


def main():
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if aar.endswith('.aar'):
            res, package = unpack_aar(os.path.join(aars, aar))
            if res:
                res_dirs.append(res)
            if package and package != PACKAGE and package not in OWN_R and package not in packages:
                packages.append(package)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', framework, '-S', app_res]
    for res in res_dirs:
        cmd += ['-S', res]
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    cmd += ['-J', gen, '-F', apk]
    subprocess.run(cmd, check=True)

    config = os.path.join(gen, *PACKAGE.split('.'), 'BuildConfig.java')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w', encoding='utf-8') as f:
        f.write(f'''package {PACKAGE};

public final class BuildConfig {{
  public static final boolean DEBUG = {str(build_type == "debug").lower()};
  public static final String APPLICATION_ID = "{PACKAGE}";
  public static final String BUILD_TYPE = "{build_type}";
  public static final String VERSION_NAME = "{version}";
  public static final String API_URL = "{api_url}";
}}
''')

    props = os.path.join(target, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, 'w', encoding='utf-8') as f:
        f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n'
                f'android_custom_package={PACKAGE}\n')


main()
