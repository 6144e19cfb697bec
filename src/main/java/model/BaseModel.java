package model;

import java.io.Serializable;

/**
 * @PURPOSE Parent class of the model objects
 */
public abstract class BaseModel implements Serializable {
}
