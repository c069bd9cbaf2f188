/*
 * Holds one full rating of an establishment: eleven level-and-comment objects (ten specific areas
 * plus one general rating), the establishment and user ids, and a created string. Gson maps every
 * field to the key named in its @SerializedName, and each setter returns this so a whole rating
 * can be built in one chained expression.
 */
package br.com.dramenex.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Establishment {
    /**
     * Any rating object left unset stays null; a Gson with default settings leaves null fields out
     * of the JSON it writes, and a key missing from incoming JSON leaves its field null.
     */
    @SerializedName("changingRoom")
    @Expose
    private ChangingRoomRating changingRoom;
    @SerializedName("childrenBathroom")
    @Expose
    private ChildrenBathroomRating childrenBathroom;
    @SerializedName("playground")
    @Expose
    private PlaygroundRating playground;
    @SerializedName("parking")
    @Expose
    private ParkingRating parking;
    @SerializedName("babySeat")
    @Expose
    private BabySeatRating babySeat;
    @SerializedName("kidSeat")
    @Expose
    private KidSeatRating kidSeat;
    @SerializedName("kidMenu")
    @Expose
    private KidMenuRating kidMenu;
    @SerializedName("lactoseFree")
    @Expose
    private LactoseFreeRating lactoseFree;
    @SerializedName("glutenFree")
    @Expose
    private GlutenFreeRating glutenFree;
    @SerializedName("vegan")
    @Expose
    private VeganRating vegan;
    @SerializedName("generalRating")
    @Expose
    private GeneralRating generalRating;
    /**
     * No method here assigns created, so it stays null unless Gson fills it from JSON.
     */
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("establishmentId")
    @Expose
    private String establishmentId;
    @SerializedName("userId")
    @Expose
    private String userId;

    public Establishment setBabySeat(BabySeatRating babySeat) {
        this.babySeat = babySeat;
        return this;
    }

    public Establishment setChangingRoom(ChangingRoomRating changingRoom) {
        this.changingRoom = changingRoom;
        return this;
    }

    public Establishment setChildrenBathroom(ChildrenBathroomRating childrenBathroom) {
        this.childrenBathroom = childrenBathroom;
        return this;
    }

    public Establishment setGlutenFree(GlutenFreeRating glutenFree) {
        this.glutenFree = glutenFree;
        return this;
    }

    public Establishment setKidMenu(KidMenuRating kidMenu) {
        this.kidMenu = kidMenu;
        return this;
    }

    public Establishment setKidSeat(KidSeatRating kidSeat) {
        this.kidSeat = kidSeat;
        return this;
    }

    public Establishment setLactoseFree(LactoseFreeRating lactoseFree) {
        this.lactoseFree = lactoseFree;
        return this;
    }

    public Establishment setParking(ParkingRating parking) {
        this.parking = parking;
        return this;
    }

    public Establishment setPlayground(PlaygroundRating playground) {
        this.playground = playground;
        return this;
    }

    public Establishment setGeneralRating(GeneralRating generalRating) {
        this.generalRating = generalRating;
        return this;
    }

    public Establishment setVegan(VeganRating vegan) {
        this.vegan = vegan;
        return this;
    }

    public Establishment setEstablishmentId(String establishmentId) {
        this.establishmentId = establishmentId;
        return this;
    }

    /**
     * generalRating is the only rating object with a getter; the other ten can be set but not read
     * back through this class.
     */
    public GeneralRating getGeneralRating() {
        return generalRating;
    }

    public Establishment setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreated() {
        return created;
    }

    public String getEstablishmentId() {
        return establishmentId;
    }
}
