/*
 * Serializable description of one input on a form. It holds an id, a name, a label, a hint, a
 * value, a title and an options string. The required, readOnly and type settings are text with
 * preset defaults. A second, unannotated group of fields holds a code, a name, an icon, a label,
 * an enabled flag and a type.
 */
package model;

import com.google.gson.annotations.Expose;

public class FormField extends BaseModel {

    @Expose
    private String fieldId;

    @Expose
    private String fieldName;

    @Expose
    private String fieldLabel;

    @Expose
    private String hint;

    @Expose
    private String fieldValue;

    @Expose
    private String fieldTitle;

    @Expose
    private String fieldOptions;

    /**
     * Boolean-like flags are stored as the strings "false" or "true", so checks must compare
     * strings.
     */
    @Expose
    private String required= "false";

    @Expose
    private String defaultOption="Select";

    /**
     * Both type fields default to "dropdown", and both prompt texts default to "Select".
     */
    @Expose
    private String inputType="dropdown";

    @Expose
    private String readOnly="false";

    @Expose
    private String defaultSelectText="Select";

    @Expose
    private String controlType= "dropdown";

    private String code, name, icon, label, isEnabled, type;

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldLabel() {
        return fieldLabel;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setFieldLabel(String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setFieldOptions(String fieldOptions) {
        this.fieldOptions = fieldOptions;
    }

    /**
     * Getters exist only for code, name and icon; label, isEnabled and type have setters only.
     */
    public String getCode() { return code; }
    public String getName() { return name; }
    public String getIcon() { return icon; }
    public void setCode(String code) { this.code = code; }
    public void setName(String name) { this.name = name; }
    public void setIcon(String icon) { this.icon = icon; }
    public void setLabel(String label) { this.label = label; }
    public void setIsEnabled(String isEnabled) { this.isEnabled = isEnabled; }
    public void setType(String type) { this.type = type; }
}
