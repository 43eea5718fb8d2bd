/*
 * Holds the stacking rules for one material and data value: the price charged per block, the
 * cooldown handed to the user when stacking starts, and the speed used as the task's tick
 * interval. Instances are immutable and compared by all three fields.
 */
package org.syneto.stacker.config;

import java.util.Objects;

public class BlockConfig {
    private final double price;
    private final long cooldown;
    private final int speed;

    /**
     * Package-private, so code outside the config package gets instances from BlockConfigBuilder.
     */
    BlockConfig(double price, long cooldown, int speed) {
        this.price = price;
        this.cooldown = cooldown;
        this.speed = speed;
    }

    public double getPrice() {
        return price;
    }

    public long getCooldown() {
        return cooldown;
    }

    public int getSpeed() {
        return speed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BlockConfig that = (BlockConfig) o;
        return Double.compare(that.price, price) == 0 &&
                cooldown == that.cooldown &&
                speed == that.speed;
    }

    @Override
    public int hashCode() {
        return Objects.hash(price, cooldown, speed);
    }

    @Override
    public String toString() {
        return "BlockConfig{" +
                "price=" + price +
                ", cooldown=" + cooldown +
                ", speed=" + speed +
                '}';
    }
}
