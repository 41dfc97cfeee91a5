// Stand-in for NeoForge's ModConfigSpec: each value keeps the mod's default.
package net.neoforged.neoforge.common;

public class ModConfigSpec {
    public static class Builder {
        public Builder comment(String comment) {
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            // Always yields the default; NeoForge's value reads the loaded config.
            return new IntValue(defaultValue);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec();
        }
    }

    public record IntValue(int value) {
        public int get() {
            return value;
        }
    }
}
