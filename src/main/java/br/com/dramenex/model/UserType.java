/*
 * An empty type: Gson can create it for a JSON object but keeps none of its keys.
 */
package br.com.dramenex.model;

public class UserType {

}
