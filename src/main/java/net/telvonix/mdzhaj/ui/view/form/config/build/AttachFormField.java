/*
 * Holds an attachment field's value in two lists that both start empty: attachments already on
 * record and local image paths picked for upload. The setters replace the list objects themselves.
 */
package net.telvonix.mdzhaj.ui.view.form.config.build;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * 附件类型的表单字段：已上传的附件和本次新选的本地图片路径
 */
public class AttachFormField extends FormField {

    private List<AttachEntity> attaches = new ArrayList<>();
    private List<String> paths = new ArrayList<>();

    public List<AttachEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<AttachEntity> attaches) {
        this.attaches = attaches;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
}
