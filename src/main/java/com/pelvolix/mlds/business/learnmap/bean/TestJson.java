/*
 * Holds two JSON strings shaped like a study map detail: a studyMapDetail object with map-level
 * fields and a nodeList of three checkpoint nodes, each carrying four elements. Node and element
 * keys use the same names as the getters the list providers read (nodeName, sequence,
 * studyMapNodeElementsList, elementsName, elementsType, elementsId, finishStatus). Element
 * finishStatus values are strings, matching the string comparisons in the providers, while the
 * map-level finishStatus is a number. The two strings differ only in the first node's elements, so
 * they describe two states of the same map.
 */
package com.pelvolix.mlds.business.learnmap.bean;

public class TestJson {
    /**
     * Here the first node's elements have finishStatus "2", "2", "1", "0", so the header count
     * built by CheckPointProvider would read "（2/4）". NormalPointProvider's badge switch would
     * show finished, finished, in progress and not started, and the third element carries
     * isLastStudy 1. The second and third nodes have every element at "0", giving "（0/4）". Element
     * types run 1, 2, 2, 1, i.e. course, exam, exam, course icons. The second and third nodes both
     * have sequence 2, so their headers would show the same number.
     */
    public static String JSON = "{\n" +
            "  \"studyMapDetail\": {\n" +
            "    \"certificateId\": \"\",\n" +
            "    \"completedRate\": 53,\n" +
            "    \"finishStatus\": 0,\n" +
            "    \"isCertificateOpened\": 0,\n" +
            "    \"isCertificated\": 0,\n" +
            "    \"isStudyTimeEnd\": 1,\n" +
            "    \"mapId\": \"2\",\n" +
            "    \"mapName\": \"我是大主宰\",\n" +
            "    \"nodeList\": [\n" +
            "      {\n" +
            "        \"completedRate\": 33,\n" +
            "        \"isSort\": 1,\n" +
            "        \"nodeId\": \"2\",\n" +
            "        \"nodeName\": \"今晚A\",\n" +
            "        \"finishStatus\": \"1\",\n" +
            "        \"sequence\": 1,\n" +
            "        \"studyMapNodeElementsList\": [\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"8a80b799740ae24f01740fd9b54401b4\",\n" +
            "            \"elementsName\": \"开学第1课A\",\n" +
            "            \"elementsType\": 1,\n" +
            "            \"finishStatus\": \"2\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"2c9180827385b0b601738ecda93e0161\",\n" +
            "            \"elementsName\": \"开学第2课A\",\n" +
            "            \"elementsType\": 2,\n" +
            "            \"finishStatus\": \"2\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"2c9180827385b0b601738ecda93e0161\",\n" +
            "            \"elementsName\": \"开学第3课A\",\n" +
            "            \"elementsType\": 2,\n" +
            "            \"finishStatus\": \"1\",\n" +
            "            \"isLastStudy\": 1,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"8a80b799740ae24f01740fd9b54401b4\",\n" +
            "            \"elementsName\": \"开学第4课A\",\n" +
            "            \"elementsType\": 1,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"studyUserNum\": 69\n" +
            "      },\n" +
            "      {\n" +
            "        \"completedRate\": 0,\n" +
            "        \"isSort\": 1,\n" +
            "        \"nodeId\": \"2\",\n" +
            "        \"nodeName\": \"今晚B\",\n" +
            "        \"finishStatus\": \"0\",\n" +
            "        \"sequence\": 2,\n" +
            "        \"studyMapNodeElementsList\": [\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"8a80b799740ae24f01740fd9b54401b4\",\n" +
            "            \"elementsName\": \"开学第1课B\",\n" +
            "            \"elementsType\": 1,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"2c9180827385b0b601738ecda93e0161\",\n" +
            "            \"elementsName\": \"开学第2课B\",\n" +
            "            \"elementsType\": 2,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"2c9180827385b0b601738ecda93e0161\",\n" +
            "            \"elementsName\": \"开学第3课B\",\n" +
            "            \"elementsType\": 2,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"8a80b799740ae24f01740fd9b54401b4\",\n" +
            "            \"elementsName\": \"开学第4课B\",\n" +
            "            \"elementsType\": 1,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"studyUserNum\": 69\n" +
            "      },\n" +
            "      {\n" +
            "        \"completedRate\": 0,\n" +
            "        \"isSort\": 1,\n" +
            "        \"nodeId\": \"2\",\n" +
            "        \"nodeName\": \"今晚C\",\n" +
            "        \"finishStatus\": \"0\",\n" +
            "        \"sequence\": 2,\n" +
            "        \"studyMapNodeElementsList\": [\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"8a80b799740ae24f01740fd9b54401b4\",\n" +
            "            \"elementsName\": \"开学第1课C\",\n" +
            "            \"elementsType\": 1,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"2c9180827385b0b601738ecda93e0161\",\n" +
            "            \"elementsName\": \"开学第2课C\",\n" +
            "            \"elementsType\": 2,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"2c9180827385b0b601738ecda93e0161\",\n" +
            "            \"elementsName\": \"开学第3课C\",\n" +
            "            \"elementsType\": 2,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"8a80b799740ae24f01740fd9b54401b4\",\n" +
            "            \"elementsName\": \"开学第4课C\",\n" +
            "            \"elementsType\": 1,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"studyUserNum\": 69\n" +
            "      }\n" +
            "    ],\n" +
            "    \"releaseTime\": \"2020-08-21 10:03:05.0\",\n" +
            "    \"releasedDays\": 3,\n" +
            "    \"studyCycle\": 1,\n" +
            "    \"studyMode\": 1,\n" +
            "    \"studyTimeLimited\": 1\n" +
            "  }\n" +
            "}";
    /**
     * Here all four elements of the first node are "2", so that header would read "（4/4）" and
     * every row would get grey text and the finished badge. isLastStudy moves to the fourth
     * element. Everything outside the first node's element list is identical to JSON.
     */
    public static String JSON2 = "{\n" +
            "  \"studyMapDetail\": {\n" +
            "    \"certificateId\": \"\",\n" +
            "    \"completedRate\": 53,\n" +
            "    \"finishStatus\": 0,\n" +
            "    \"isCertificateOpened\": 0,\n" +
            "    \"isCertificated\": 0,\n" +
            "    \"isStudyTimeEnd\": 1,\n" +
            "    \"mapId\": \"2\",\n" +
            "    \"mapName\": \"我是大主宰\",\n" +
            "    \"nodeList\": [\n" +
            "      {\n" +
            "        \"completedRate\": 33,\n" +
            "        \"isSort\": 1,\n" +
            "        \"nodeId\": \"2\",\n" +
            "        \"nodeName\": \"今晚A\",\n" +
            "        \"finishStatus\": \"1\",\n" +
            "        \"sequence\": 1,\n" +
            "        \"studyMapNodeElementsList\": [\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"8a80b799740ae24f01740fd9b54401b4\",\n" +
            "            \"elementsName\": \"开学第1课A\",\n" +
            "            \"elementsType\": 1,\n" +
            "            \"finishStatus\": \"2\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"2c9180827385b0b601738ecda93e0161\",\n" +
            "            \"elementsName\": \"开学第2课A\",\n" +
            "            \"elementsType\": 2,\n" +
            "            \"finishStatus\": \"2\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"2c9180827385b0b601738ecda93e0161\",\n" +
            "            \"elementsName\": \"开学第3课A\",\n" +
            "            \"elementsType\": 2,\n" +
            "            \"finishStatus\": \"2\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"8a80b799740ae24f01740fd9b54401b4\",\n" +
            "            \"elementsName\": \"开学第4课A\",\n" +
            "            \"elementsType\": 1,\n" +
            "            \"finishStatus\": \"2\",\n" +
            "            \"isLastStudy\": 1,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"studyUserNum\": 69\n" +
            "      },\n" +
            "      {\n" +
            "        \"completedRate\": 0,\n" +
            "        \"isSort\": 1,\n" +
            "        \"nodeId\": \"2\",\n" +
            "        \"nodeName\": \"今晚B\",\n" +
            "        \"finishStatus\": \"0\",\n" +
            "        \"sequence\": 2,\n" +
            "        \"studyMapNodeElementsList\": [\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"8a80b799740ae24f01740fd9b54401b4\",\n" +
            "            \"elementsName\": \"开学第1课B\",\n" +
            "            \"elementsType\": 1,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"2c9180827385b0b601738ecda93e0161\",\n" +
            "            \"elementsName\": \"开学第2课B\",\n" +
            "            \"elementsType\": 2,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"2c9180827385b0b601738ecda93e0161\",\n" +
            "            \"elementsName\": \"开学第3课B\",\n" +
            "            \"elementsType\": 2,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"8a80b799740ae24f01740fd9b54401b4\",\n" +
            "            \"elementsName\": \"开学第4课B\",\n" +
            "            \"elementsType\": 1,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"studyUserNum\": 69\n" +
            "      },\n" +
            "      {\n" +
            "        \"completedRate\": 0,\n" +
            "        \"isSort\": 1,\n" +
            "        \"nodeId\": \"2\",\n" +
            "        \"nodeName\": \"今晚C\",\n" +
            "        \"finishStatus\": \"0\",\n" +
            "        \"sequence\": 2,\n" +
            "        \"studyMapNodeElementsList\": [\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"8a80b799740ae24f01740fd9b54401b4\",\n" +
            "            \"elementsName\": \"开学第1课C\",\n" +
            "            \"elementsType\": 1,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"2c9180827385b0b601738ecda93e0161\",\n" +
            "            \"elementsName\": \"开学第2课C\",\n" +
            "            \"elementsType\": 2,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"2c9180827385b0b601738ecda93e0161\",\n" +
            "            \"elementsName\": \"开学第3课C\",\n" +
            "            \"elementsType\": 2,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"completedRate\": 0,\n" +
            "            \"elementsId\": \"8a80b799740ae24f01740fd9b54401b4\",\n" +
            "            \"elementsName\": \"开学第4课C\",\n" +
            "            \"elementsType\": 1,\n" +
            "            \"finishStatus\": \"0\",\n" +
            "            \"isLastStudy\": 0,\n" +
            "            \"nodeId\": \"2\"\n" +
            "          }\n" +
            "        ],\n" +
            "        \"studyUserNum\": 69\n" +
            "      }\n" +
            "    ],\n" +
            "    \"releaseTime\": \"2020-08-21 10:03:05.0\",\n" +
            "    \"releasedDays\": 3,\n" +
            "    \"studyCycle\": 1,\n" +
            "    \"studyMode\": 1,\n" +
            "    \"studyTimeLimited\": 1\n" +
            "  }\n" +
            "}";
}
