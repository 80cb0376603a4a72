// Stand-in of Bukkit: a world that keeps the particles and sounds shown in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class World {
    public record ParticleShown(Particle particle, Location location, int count, Object data) {}
    public record SoundPlayed(Sound sound, Location location, float volume, float pitch) {}

    private final List<ParticleShown> particles = new ArrayList<>();
    private final List<SoundPlayed> sounds = new ArrayList<>();

    public List<ParticleShown> getParticles() { return particles; }
    public List<SoundPlayed> getSounds() { return sounds; }

    /**
     * The offsets and extra are not kept, though in Bukkit they spread the particles and usually
     * set their speed.
     */
    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, (Object) null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count,
                                  double offsetX, double offsetY, double offsetZ, T data) {
        Class<?> type = particle.getDataType();
        if (data == null ? type != Void.class : !type.isInstance(data)) {
            throw new IllegalArgumentException("data (" + data + ") should be " + type);
        }
        particles.add(new ParticleShown(particle, location, count, data));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(new SoundPlayed(sound, location, volume, pitch));
    }
}
