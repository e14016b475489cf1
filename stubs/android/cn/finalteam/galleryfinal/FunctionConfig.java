// Stand-in for GalleryFinal 1.4: the options of one gallery opening (the stand-in gallery picks one photo, no editing).
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class FunctionConfig {

    public static class Builder {
        public Builder setMutiSelectMaxSize(int mutiSelectMaxSize) {
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            return this;
        }

        public Builder setEnableCamera(boolean enableCamera) {
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            return this;
        }

        public Builder setCropReplaceSource(boolean cropReplaceSource) {
            return this;
        }

        public Builder setRotateReplaceSource(boolean rotateReplaceSource) {
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            return this;
        }

        public Builder setEnableRotate(boolean enableRotate) {
            return this;
        }

        public Builder setForceCropEdit(boolean forceCropEdit) {
            return this;
        }

        /**
         * Every option set above is dropped and the config is empty, unlike GalleryFinal, whose
         * built config carries them.
         */
        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
