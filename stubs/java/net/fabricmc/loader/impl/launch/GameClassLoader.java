// Part of the stand-in loader: defines the game, stand-in and mod classes itself, each passed
// through the Mixin transformer and given the code source of the folder or jar it came from.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameClassLoader extends ClassLoader {
    private static final String[] GAME_PACKAGES = {"net.minecraft.", "net.fabricmc.api.", "net.fabricmc.loader.api.",
            "net.fabricmc.fabric.", "com.mojang.brigadier.", "com.cobblemon.", "com.zigythebird.", "com.brarorel."};
    private final IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("game", parent);
        this.transformer = transformer;
    }

    static boolean isGameClass(String name) {
        for (String prefix : GAME_PACKAGES) if (name.startsWith(prefix)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Names under GAME_PACKAGES skip ClassLoader's default parent-first delegation: the parent
        // only supplies the bytes, and this loader defines the class after the Mixin transform.
        if (!isGameClass(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) loaded = findClass(name);
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = getParent().getResource(path);
        if (url == null) throw new ClassNotFoundException(name);
        byte[] bytes;
        try (InputStream input = url.openStream()) {
            bytes = input.readAllBytes();
        } catch (IOException exception) {
            throw new ClassNotFoundException(name, exception);
        }
        bytes = transformer.transformClassBytes(name, name, bytes);
        return defineClass(name, bytes, 0, bytes.length, new ProtectionDomain(new CodeSource(root(url, path), (Certificate[]) null), null));
    }

    /** The folder or jar a class file was read from. */
    private static URL root(URL url, String path) {
        try {
            String text = url.toString();
            if (text.startsWith("jar:")) return URI.create(text.substring(4, text.indexOf("!/"))).toURL();
            return URI.create(text.substring(0, text.length() - path.length())).toURL();
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
