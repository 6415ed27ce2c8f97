/*
 * The NewCall dial list, filled from the taxi arrays instead.
 */
package all.example.allmytrip02;

//택시 전화번호 목록
public class NewCallTaxi extends NewCall {
    {
        labels = R.array.taxi_labels;
        numbers = R.array.taxi_numbers;
    }
}
