// Stand-in for GalleryFinal 1.4: the options of one gallery opening.
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class FunctionConfig {
    int mutiSelectMaxSize;
    boolean enableEdit, enableCamera, enablePreview, cropReplaceSource, rotateReplaceSource, enableCrop, enableRotate, forceCropEdit;
    List<PhotoInfo> selected;

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setMutiSelectMaxSize(int mutiSelectMaxSize) {
            config.mutiSelectMaxSize = mutiSelectMaxSize;
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            config.enableEdit = enableEdit;
            return this;
        }

        public Builder setEnableCamera(boolean enableCamera) {
            config.enableCamera = enableCamera;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            config.enablePreview = enablePreview;
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            config.selected = selected;
            return this;
        }

        public Builder setCropReplaceSource(boolean cropReplaceSource) {
            config.cropReplaceSource = cropReplaceSource;
            return this;
        }

        public Builder setRotateReplaceSource(boolean rotateReplaceSource) {
            config.rotateReplaceSource = rotateReplaceSource;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            config.enableCrop = enableCrop;
            return this;
        }

        public Builder setEnableRotate(boolean enableRotate) {
            config.enableRotate = enableRotate;
            return this;
        }

        public Builder setForceCropEdit(boolean forceCropEdit) {
            config.forceCropEdit = forceCropEdit;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
