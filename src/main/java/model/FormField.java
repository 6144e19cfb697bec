package model;

import y9.Expose;

/**
 * Flags and types are text, not booleans or enums. required and readOnly start as "false", and
 * inputType and controlType start as "dropdown".
 */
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

    @Expose
    private String required= "false";

    /**
     * The placeholder text is "Select" until it is changed through the field.
     */
    @Expose
    private String defaultOption="Select";

    @Expose
    private String inputType="dropdown";

    @Expose
    private String readOnly="false";

    @Expose
    private String defaultSelectText="Select";

    @Expose
    private String controlType= "dropdown";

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
}
