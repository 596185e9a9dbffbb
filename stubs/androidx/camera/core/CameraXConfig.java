// Stand-in for CameraX's CameraXConfig, because no CameraX version is served here.
package androidx.camera.core;

/**
 * Only the minimum logging level is kept here, while CameraX's config also carries camera factory
 * and executor options.
 */
public final class CameraXConfig {
    final int minimumLoggingLevel;

    CameraXConfig(int minimumLoggingLevel) {
        this.minimumLoggingLevel = minimumLoggingLevel;
    }

    public interface Provider {
        CameraXConfig getCameraXConfig();
    }

    public static final class Builder {
        private int minimumLoggingLevel;

        public static Builder fromConfig(CameraXConfig config) {
            return new Builder().setMinimumLoggingLevel(config.minimumLoggingLevel);
        }

        public Builder setMinimumLoggingLevel(int logLevel) {
            minimumLoggingLevel = logLevel;
            return this;
        }

        public CameraXConfig build() {
            return new CameraXConfig(minimumLoggingLevel);
        }
    }
}
