// Stand-in for Forge's mod loader (FML): finds the mod by its META-INF/mods.toml, scans that root's classes with ASM
// (a mixin class is never loaded), builds the @Mod class, registers the @Mod.EventBusSubscriber classes of this side on
// the mod or Forge bus, and posts RegisterKeyMappingsEvent on a client.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class Fml {
    public static final IEventBus MOD_BUS = new IEventBus();
    public static final List<KeyMapping> KEYS = new ArrayList<>();
    public static String modId;

    public static synchronized void load() throws Exception {
        if (modId != null) return;
        // Only the first META-INF/mods.toml on the class path is read, so only one mod is loaded,
        // while FML loads every mod it finds.
        Path root = Path.of(ClassLoader.getSystemResource("META-INF/mods.toml").toURI()).getParent().getParent();
        Matcher id = Pattern.compile("modId=\"(\\w+)\"").matcher(Files.readString(root.resolve("META-INF/mods.toml")));
        modId = id.find() ? id.group(1) : null;
        List<Path> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(f -> f.toString().endsWith(".class")).toList();
        }
        for (Path file : classes) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                Map<String, Object> values = new HashMap<>();
                for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
                    values.put((String) annotation.values.get(i), annotation.values.get(i + 1));
                }
                if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod;") && modId.equals(values.get("value"))) {
                    // The @Mod class and the subscribers are handled in the order the files are
                    // walked, so a subscriber may be registered before the mod is built; FML
                    // builds the mod first.
                    Class.forName(node.name.replace('/', '.')).getConstructor().newInstance();
                } else if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")
                        && modId.equals(values.getOrDefault("modid", modId)) && isForThisSide((List<?>) values.get("value"))) {
                    String[] bus = (String[]) values.get("bus");
                    (bus != null && bus[1].equals("MOD") ? MOD_BUS : MinecraftForge.EVENT_BUS).register(Class.forName(node.name.replace('/', '.')));
                }
            }
        }
        if (FMLEnvironment.dist.isClient()) MOD_BUS.post(new RegisterKeyMappingsEvent(KEYS));
    }

    /** No value given means both sides. */
    private static boolean isForThisSide(List<?> dists) {
        return dists == null || dists.stream().anyMatch(d -> ((String[]) d)[1].equals(FMLEnvironment.dist.name()));
    }
}
